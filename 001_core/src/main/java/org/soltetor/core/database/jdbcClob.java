/*
 * Declares an empty package-private class with no members or behaviour.
 */
package org.soltetor.core.database;

class jdbcClob
{
}
