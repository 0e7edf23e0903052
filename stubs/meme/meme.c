/*
 * Stand-in for the motif finder "meme" of the MEME 4 suite, used because the MEME suite is served
 * by no package registry here and is not rebuilt. It reads MEME's command line: the FASTA file
 * and -oc/-o <dir>, -nmotifs, -w or -minw/-maxw, -dna/-protein and -revcomp (the other options
 * are read and ignored), and writes <dir>/meme.xml (root MEME with training_set, model and
 * motifs/motif name="1", "2", ...) and one logo per motif, <dir>/logo1.png, ... (and
 * logo_rc1.png, ... for -revcomp on DNA), all computed from the input:
 * a motif is the most frequent word of the motif width among the positions not taken by earlier
 * motifs; its width (-w, or within -minw..-maxw) is the one whose word covers most letters in
 * its repeats (occurrences beyond the first times the width, the smallest width on a tie); its
 * sites are the best window of each sequence with at most width/4 mismatches, and its letter
 * probabilities and logo come from the letter counts of those sites.
 */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <ctype.h>

#define DNA_ALPHABET "ACGT"
#define PROTEIN_ALPHABET "ACDEFGHIKLMNPQRSTVWY"

typedef struct {
    char *name;
    char *seq;
    char *taken;
    int len;
} Sequence;

static Sequence *seqs;
static int nseqs;
static const char *alphabet = PROTEIN_ALPHABET;
static int alen;
static int sort_width;

static void *xrealloc(void *p, size_t n)
{
    p = realloc(p, n);
    if (p == NULL) {
        fprintf(stderr, "meme: out of memory\n");
        exit(1);
    }
    return p;
}

static int letter_index(char c)
{
    const char *p = strchr(alphabet, c);
    return (c != '\0' && p != NULL) ? (int) (p - alphabet) : -1;
}

static void read_fasta(const char *path)
{
    FILE *f = fopen(path, "r");
    if (f == NULL) {
        fprintf(stderr, "meme: cannot open %s\n", path);
        exit(1);
    }
    char *line = NULL;
    size_t cap = 0;
    ssize_t n;
    Sequence *cur = NULL;
    while ((n = getline(&line, &cap, f)) >= 0) {
        if (line[0] == '>') {
            seqs = xrealloc(seqs, sizeof(Sequence) * (nseqs + 1));
            cur = &seqs[nseqs++];
            char *name = line + 1;
            name[strcspn(name, " \t\r\n")] = '\0';
            cur->name = strdup(name);
            cur->seq = strdup("");
            cur->len = 0;
        } else if (cur != NULL) {
            for (ssize_t i = 0; i < n; i++) {
                if (isalpha((unsigned char) line[i])) {
                    cur->seq = xrealloc(cur->seq, cur->len + 2);
                    cur->seq[cur->len++] = (char) toupper((unsigned char) line[i]);
                    cur->seq[cur->len] = '\0';
                }
            }
        }
    }
    free(line);
    fclose(f);
    for (int i = 0; i < nseqs; i++) {
        seqs[i].taken = calloc((size_t) seqs[i].len + 1, 1);
    }
}

/* a window that lies on free positions and holds only letters of the alphabet */
static int window_usable(const Sequence *s, int pos, int w)
{
    for (int k = 0; k < w; k++) {
        if (s->taken[pos + k] || letter_index(s->seq[pos + k]) < 0) {
            return 0;
        }
    }
    return 1;
}

static int compare_windows(const void *a, const void *b)
{
    return strncmp(*(char *const *) a, *(char *const *) b, (size_t) sort_width);
}

/* the most frequent word of width w; returns its number of occurrences, 0 when there is none */
static int most_frequent_word(int w, char *word)
{
    char **windows = NULL;
    size_t count = 0;
    for (int i = 0; i < nseqs; i++) {
        for (int p = 0; p + w <= seqs[i].len; p++) {
            if (window_usable(&seqs[i], p, w)) {
                windows = xrealloc(windows, sizeof(char *) * (count + 1));
                windows[count++] = seqs[i].seq + p;
            }
        }
    }
    int best = 0;
    sort_width = w;
    qsort(windows, count, sizeof(char *), compare_windows);
    for (size_t i = 0; i < count;) {
        size_t j = i + 1;
        while (j < count && strncmp(windows[i], windows[j], (size_t) w) == 0) {
            j++;
        }
        if ((int) (j - i) > best) {
            best = (int) (j - i);
            memcpy(word, windows[i], (size_t) w);
            word[w] = '\0';
        }
        i = j;
    }
    free(windows);
    return best;
}

static void xml_text(FILE *out, const char *s)
{
    for (; *s; s++) {
        switch (*s) {
        case '&': fputs("&amp;", out); break;
        case '<': fputs("&lt;", out); break;
        case '>': fputs("&gt;", out); break;
        case '"': fputs("&quot;", out); break;
        default: fputc(*s, out);
        }
    }
}

/* ---- PNG output (RGB, "up" filter, zlib stream of fixed-Huffman runs) ---- */

static unsigned long crc_table[256];

static unsigned long crc(const unsigned char *buf, size_t len, unsigned long c)
{
    if (crc_table[1] == 0) {
        for (unsigned long n = 0; n < 256; n++) {
            unsigned long v = n;
            for (int k = 0; k < 8; k++) {
                v = (v & 1) ? 0xedb88320UL ^ (v >> 1) : v >> 1;
            }
            crc_table[n] = v;
        }
    }
    for (size_t i = 0; i < len; i++) {
        c = crc_table[(c ^ buf[i]) & 0xff] ^ (c >> 8);
    }
    return c;
}

static void put32(unsigned char *p, unsigned long v)
{
    p[0] = (unsigned char) (v >> 24);
    p[1] = (unsigned char) (v >> 16);
    p[2] = (unsigned char) (v >> 8);
    p[3] = (unsigned char) v;
}

static void png_chunk(FILE *out, const char *type, const unsigned char *data, size_t len)
{
    unsigned char head[8];
    put32(head, (unsigned long) len);
    memcpy(head + 4, type, 4);
    fwrite(head, 1, 8, out);
    fwrite(data, 1, len, out);
    unsigned long c = crc(head + 4, 4, 0xffffffffUL);
    c = crc(data, len, c) ^ 0xffffffffUL;
    unsigned char tail[4];
    put32(tail, c);
    fwrite(tail, 1, 4, out);
}

typedef struct {
    unsigned char *data;
    size_t len;
    unsigned long bits;
    int nbits;
} BitWriter;

static void put_bits(BitWriter *w, unsigned long value, int n)
{
    w->bits |= value << w->nbits;
    w->nbits += n;
    while (w->nbits >= 8) {
        w->data[w->len++] = (unsigned char) w->bits;
        w->bits >>= 8;
        w->nbits -= 8;
    }
}

/* a fixed-Huffman code, sent most significant bit first */
static void put_code(BitWriter *w, unsigned int code, int n)
{
    unsigned long reversed = 0;
    for (int i = 0; i < n; i++) {
        reversed = (reversed << 1) | ((code >> i) & 1);
    }
    put_bits(w, reversed, n);
}

static void put_literal(BitWriter *w, unsigned int lit)
{
    if (lit < 144) {
        put_code(w, 0x30 + lit, 8);
    } else if (lit < 256) {
        put_code(w, 0x190 + lit - 144, 9);
    } else if (lit < 280) {
        put_code(w, lit - 256, 7);
    } else {
        put_code(w, 0xc0 + lit - 280, 8);
    }
}

/* a copy of the previous byte, 3 to 258 times: length code, extra bits, distance code 0 (1) */
static void put_repeat(BitWriter *w, int length)
{
    static const int base[] = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51, 59,
                               67, 83, 99, 115, 131, 163, 195, 227, 258};
    static const int extra[] = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3,
                                4, 4, 4, 4, 5, 5, 5, 5, 0};
    int i = 28;
    while (base[i] > length) {
        i--;
    }
    put_literal(w, 257 + i);
    put_bits(w, (unsigned long) (length - base[i]), extra[i]);
    put_code(w, 0, 5);
}

static void write_png(const char *path, const unsigned char *rgb, int width, int height)
{
    size_t row = 3 * (size_t) width;
    size_t rawlen = (size_t) height * (1 + row);
    unsigned char *raw = malloc(rawlen);
    for (int y = 0; y < height; y++) {
        unsigned char *r = raw + y * (1 + row);
        const unsigned char *cur = rgb + y * row;
        r[0] = y == 0 ? 0 : 2;
        for (size_t x = 0; x < row; x++) {
            r[1 + x] = (unsigned char) (cur[x] - (y == 0 ? 0 : cur[x - row]));
        }
    }
    BitWriter w = {malloc(2 + rawlen * 2 + 16), 0, 0, 0};
    w.data[w.len++] = 0x78;
    w.data[w.len++] = 0x01;
    put_bits(&w, 1, 1);   /* last block */
    put_bits(&w, 1, 2);   /* fixed Huffman codes */
    for (size_t i = 0; i < rawlen;) {
        size_t run = 1;
        while (i + run < rawlen && raw[i + run] == raw[i] && run < 259) {
            run++;
        }
        put_literal(&w, raw[i]);
        if (run >= 4) {
            put_repeat(&w, (int) run - 1);
        } else {
            run = 1;
        }
        i += run;
    }
    put_literal(&w, 256);
    put_bits(&w, 0, 7);
    unsigned long a = 1, b = 0;
    for (size_t i = 0; i < rawlen; i++) {
        a = (a + raw[i]) % 65521;
        b = (b + a) % 65521;
    }
    unsigned char *z = w.data;
    size_t zl = w.len;
    put32(z + zl, (b << 16) | a);
    zl += 4;

    FILE *out = fopen(path, "wb");
    if (out == NULL) {
        fprintf(stderr, "meme: cannot write %s\n", path);
        exit(1);
    }
    static const unsigned char sig[8] = {0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    fwrite(sig, 1, 8, out);
    unsigned char ihdr[13];
    put32(ihdr, (unsigned long) width);
    put32(ihdr + 4, (unsigned long) height);
    ihdr[8] = 8;   /* bit depth */
    ihdr[9] = 2;   /* RGB */
    ihdr[10] = ihdr[11] = ihdr[12] = 0;
    png_chunk(out, "IHDR", ihdr, 13);
    png_chunk(out, "IDAT", z, zl);
    png_chunk(out, "IEND", NULL, 0);
    fclose(out);
    free(raw);
    free(z);
}

static void letter_color(char c, unsigned char *rgb)
{
    static const char *groups[] = {"A", "C", "G", "T", "DE", "KRH", "STNQ", "GP", "FWY", "AVLIMC"};
    static const unsigned char colors[][3] = {
        {0, 160, 0}, {0, 0, 210}, {240, 165, 0}, {210, 0, 0},
        {210, 0, 0}, {0, 0, 210}, {0, 160, 0}, {240, 165, 0}, {150, 0, 170}, {40, 40, 40}};
    int first = (alen == 4) ? 0 : 4;
    int last = (alen == 4) ? 4 : 10;
    for (int g = first; g < last; g++) {
        if (strchr(groups[g], c) != NULL) {
            memcpy(rgb, colors[g], 3);
            return;
        }
    }
    rgb[0] = rgb[1] = rgb[2] = 90;
}

/* a sequence logo: per column the letters stacked by probability, scaled by information content */
static void write_logo(const char *path, double *prob, int w, int reverse_complement)
{
    const int col = 24, top = 10, area = 100, margin = 8;
    int width = 2 * margin + col * w, height = top + area + 12;
    unsigned char *rgb = malloc((size_t) width * height * 3);
    memset(rgb, 255, (size_t) width * height * 3);
    double maxbits = log2((double) alen);
    for (int c = 0; c < w; c++) {
        int src = reverse_complement ? w - 1 - c : c;
        double p[32];
        char letters[32];
        for (int k = 0; k < alen; k++) {
            int from = reverse_complement ? letter_index(DNA_ALPHABET[3 - k]) : k;
            p[k] = prob[src * alen + from];
            letters[k] = alphabet[k];
        }
        double ic = maxbits;
        for (int k = 0; k < alen; k++) {
            if (p[k] > 0) {
                ic += p[k] * log2(p[k]);
            }
        }
        /* smallest at the bottom, largest on top */
        for (int i = 0; i < alen; i++) {
            for (int j = i + 1; j < alen; j++) {
                if (p[j] < p[i]) {
                    double t = p[i]; p[i] = p[j]; p[j] = t;
                    char l = letters[i]; letters[i] = letters[j]; letters[j] = l;
                }
            }
        }
        double y = top + area;
        for (int k = 0; k < alen; k++) {
            double h = p[k] * ic / maxbits * area;
            unsigned char color[3];
            letter_color(letters[k], color);
            for (int yy = (int) (y - h + 0.5); yy < (int) (y + 0.5); yy++) {
                for (int xx = margin + c * col + 1; xx < margin + (c + 1) * col - 1; xx++) {
                    memcpy(rgb + ((size_t) yy * width + xx) * 3, color, 3);
                }
            }
            y -= h;
        }
    }
    for (int xx = margin; xx < width - margin; xx++) {
        memset(rgb + ((size_t) (top + area + 1) * width + xx) * 3, 0, 3);
    }
    write_png(path, rgb, width, height);
    free(rgb);
}

int main(int argc, char **argv)
{
    const char *input = NULL, *dir = "meme_out", *mod = "zoops";
    int nmotifs = 1, w = 0, minw = 8, maxw = 50, revcomp = 0;
    for (int i = 1; i < argc; i++) {
        const char *a = argv[i];
        const char *v = (i + 1 < argc) ? argv[i + 1] : NULL;
        if (a[0] != '-') {
            input = a;
        } else if (!strcmp(a, "-dna")) {
            alphabet = DNA_ALPHABET;
        } else if (!strcmp(a, "-protein")) {
            alphabet = PROTEIN_ALPHABET;
        } else if (!strcmp(a, "-revcomp")) {
            revcomp = 1;
        } else if (!strcmp(a, "-nostatus") || !strcmp(a, "-nomatrim") || !strcmp(a, "-noendgaps")
                || !strcmp(a, "-pal") || !strcmp(a, "-x_branch") || !strcmp(a, "-text")) {
            /* flags without a value that the stand-in does not use */
        } else if (v != NULL) {
            if (!strcmp(a, "-oc") || !strcmp(a, "-o")) dir = v;
            else if (!strcmp(a, "-nmotifs")) nmotifs = atoi(v);
            else if (!strcmp(a, "-w")) w = atoi(v);
            else if (!strcmp(a, "-minw")) minw = atoi(v);
            else if (!strcmp(a, "-maxw")) maxw = atoi(v);
            else if (!strcmp(a, "-mod")) mod = v;
            i++;
        }
    }
    if (input == NULL) {
        fprintf(stderr, "usage: meme <dataset> [-oc <dir>] [-dna|-protein] [-nmotifs n] [-w n | -minw n -maxw n]\n");
        return 1;
    }
    if (w > 0) {
        minw = maxw = w;
    }
    if (minw < 2) {
        minw = 2;
    }
    alen = (int) strlen(alphabet);
    revcomp = revcomp && alen == 4;
    read_fasta(input);
    mkdir(dir, 0755);

    char path[4096];
    snprintf(path, sizeof path, "%s/meme.xml", dir);
    FILE *out = fopen(path, "w");
    if (out == NULL) {
        fprintf(stderr, "meme: cannot write %s\n", path);
        return 1;
    }
    int total = 0;
    for (int i = 0; i < nseqs; i++) {
        total += seqs[i].len;
    }
    fprintf(out, "<?xml version='1.0' encoding='UTF-8' standalone='yes'?>\n");
    fprintf(out, "<MEME version=\"4 (stand-in)\" release=\"stand-in\">\n");
    fprintf(out, "<training_set datafile=\"");
    xml_text(out, input);
    fprintf(out, "\" length=\"%d\">\n", nseqs);
    fprintf(out, "<alphabet id=\"%s\" length=\"%d\">\n", alen == 4 ? "nucleotide" : "amino-acid", alen);
    for (int k = 0; k < alen; k++) {
        fprintf(out, "<letter id=\"letter_%c\" symbol=\"%c\"/>\n", alphabet[k], alphabet[k]);
    }
    fprintf(out, "</alphabet>\n");
    for (int i = 0; i < nseqs; i++) {
        fprintf(out, "<sequence id=\"sequence_%d\" name=\"", i);
        xml_text(out, seqs[i].name);
        fprintf(out, "\" length=\"%d\" weight=\"1.000000\"/>\n", seqs[i].len);
    }
    fprintf(out, "</training_set>\n<model>\n<command_line>");
    for (int i = 0; i < argc; i++) {
        xml_text(out, argv[i]);
        fputs(i + 1 < argc ? " " : "", out);
    }
    fprintf(out, "</command_line>\n<type>");
    xml_text(out, mod);
    fprintf(out, "</type>\n<nmotifs>%d</nmotifs>\n<min_width>%d</min_width>\n<max_width>%d</max_width>\n",
            nmotifs, minw, maxw);
    fprintf(out, "<alphabet>%s</alphabet>\n<strands>%s</strands>\n<num_sequences>%d</num_sequences>\n"
            "<num_positions>%d</num_positions>\n</model>\n<motifs>\n",
            alen == 4 ? "nucleotide" : "protein", revcomp ? "both" : "forward", nseqs, total);

    char *word = malloc((size_t) maxw + 1);
    char *best_word = malloc((size_t) maxw + 1);
    for (int m = 1; m <= nmotifs; m++) {
        int best_w = 0, best_count = 0;
        for (int width = minw; width <= maxw; width++) {
            int count = most_frequent_word(width, word);
            if (count > 0 && (best_w == 0 || (count - 1) * width > (best_count - 1) * best_w)) {
                best_w = width;
                best_count = count;
                strcpy(best_word, word);
            }
        }
        if (best_w == 0) {
            break;
        }
        int mw = best_w;
        double *prob = calloc((size_t) mw * alen, sizeof(double));
        int *site_seq = malloc(sizeof(int) * nseqs), *site_pos = malloc(sizeof(int) * nseqs);
        int nsites = 0;
        for (int i = 0; i < nseqs; i++) {
            int best_pos = -1, best_mis = mw / 4 + 1;
            for (int p = 0; p + mw <= seqs[i].len; p++) {
                if (!window_usable(&seqs[i], p, mw)) {
                    continue;
                }
                int mis = 0;
                for (int k = 0; k < mw && mis < best_mis; k++) {
                    mis += seqs[i].seq[p + k] != best_word[k];
                }
                if (mis < best_mis) {
                    best_mis = mis;
                    best_pos = p;
                }
            }
            if (best_pos >= 0) {
                site_seq[nsites] = i;
                site_pos[nsites++] = best_pos;
                for (int k = 0; k < mw; k++) {
                    prob[k * alen + letter_index(seqs[i].seq[best_pos + k])] += 1.0;
                    seqs[i].taken[best_pos + k] = 1;
                }
            }
        }
        double ic = 0;
        for (int k = 0; k < mw; k++) {
            double col_ic = log2((double) alen);
            for (int l = 0; l < alen; l++) {
                prob[k * alen + l] /= nsites;
                if (prob[k * alen + l] > 0) {
                    col_ic += prob[k * alen + l] * log2(prob[k * alen + l]);
                }
            }
            ic += col_ic;
        }
        fprintf(out, "<motif id=\"motif_%d\" name=\"%d\" width=\"%d\" sites=\"%d\" ic=\"%.1f\">\n",
                m, m, mw, nsites, ic);
        fprintf(out, "<probabilities>\n<alphabet_matrix>\n");
        for (int k = 0; k < mw; k++) {
            fprintf(out, "<alphabet_array>\n");
            for (int l = 0; l < alen; l++) {
                fprintf(out, "<value letter_id=\"letter_%c\">%.6f</value>\n", alphabet[l], prob[k * alen + l]);
            }
            fprintf(out, "</alphabet_array>\n");
        }
        fprintf(out, "</alphabet_matrix>\n</probabilities>\n<regular_expression>\n%s\n</regular_expression>\n",
                best_word);
        fprintf(out, "<contributing_sites>\n");
        for (int s = 0; s < nsites; s++) {
            fprintf(out, "<contributing_site sequence_id=\"sequence_%d\" position=\"%d\" strand=\"%s\">\n<site>",
                    site_seq[s], site_pos[s], revcomp ? "plus" : "none");
            for (int k = 0; k < mw; k++) {
                fprintf(out, "<letter_ref letter_id=\"letter_%c\"/>", seqs[site_seq[s]].seq[site_pos[s] + k]);
            }
            fprintf(out, "</site>\n</contributing_site>\n");
        }
        fprintf(out, "</contributing_sites>\n</motif>\n");

        snprintf(path, sizeof path, "%s/logo%d.png", dir, m);
        write_logo(path, prob, mw, 0);
        if (revcomp) {
            snprintf(path, sizeof path, "%s/logo_rc%d.png", dir, m);
            write_logo(path, prob, mw, 1);
        }
        free(prob);
        free(site_seq);
        free(site_pos);
    }
    fprintf(out, "</motifs>\n</MEME>\n");
    fclose(out);
    return 0;
}
