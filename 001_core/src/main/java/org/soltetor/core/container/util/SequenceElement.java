package org.soltetor.core.container.util;

/**
 * Holds one character of a sequence and an optional short score, where -1 means no score.
 */
public class SequenceElement {

   /**
    * The actual character
    */
   private final char character;

   /**
    * The score; a positive value is however not a requirement.
    * An element without a score has a value of -1.
    */
   private final short score;

   /**
    * Elements default to a score of -1; which is no score.
    *
    *
    * @param character
    *           a valid character that will fit into the database.
    */
   public SequenceElement(char character) {
      this.character = character;
      this.score = -1;
   }

   /**
    *
    * @param character
    *           a valid character that will fit into the database.
    * @param score
    *           a value in range of [-32768..32767];
    */
   public SequenceElement(char character, String score) {
      this.character = character;
      // Parsing throws NumberFormatException for text that is not a whole number or lies outside
      // [-32768..32767].
      this.score = new Short(score);
   }

   public char getChar() {
      return character;
   }

   public short getScore() {
      return score;
   }
}
