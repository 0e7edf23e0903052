/*
 * Stand-in for the web services that the GRN plugin downloads from (HGNC custom download, NCBI
 * E-utilities efetch, JASPAR download files, TRED tred.cgi, MSigDB gene set cards), used because
 * the machines have no internet. It is a local HTTP server on 127.0.0.1 that the program reaches as
 * its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>): requests arrive with absolute
 * URIs and are answered by host, path and query from the small data files next to this class.
 *
 * Start: java -jar bioservices.jar [port]  (or -Dbioservices.port=<port>; 0 or none picks a free
 * port). The first line printed is "listening on 127.0.0.1:<port>".
 */
package org.soltetor.stubs.bioservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BioServices {

    private static final int TRED_PAGE_SIZE = 20;
    private static final String TRED_CGI = "http://rulai.cshl.edu/cgi-bin/TRED/tred.cgi";

    private final List<String[]> genes = read("genes.tsv");
    private final Map<String, String> genomic = readFasta("genomic.fasta");
    private final List<String[]> jasparMatrices = read("jaspar-matrices.tsv");
    private final List<String[]> jasparSites = read("jaspar-sites.tsv");
    private final List<String[]> tredFactors = read("tred-factors.tsv");
    private final List<String[]> tredTargets = read("tred-targets.tsv");
    private final List<String[]> tredSites = read("tred-sites.tsv");
    private final List<String[]> msigdbCards = read("msigdb-cards.tsv");

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        BioServices services = new BioServices();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", services::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = 0 < args.length ? Integer.parseInt(args[0]) : Integer.getInteger("bioservices.port", 0);
        HttpServer server = start(port);
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (null == host) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        }
        String path = uri.getPath();
        Map<String, List<String>> query = parseQuery(uri.getRawQuery());
        System.out.println(exchange.getRequestMethod() + " " + uri);

        String[] answer; // content type, body; null: not found
        try {
            answer = answer(host, path, query);
        } catch (RuntimeException e) {
            answer = new String[]{"text/plain", null, "Bad request: " + e};
        }
        int status = 200;
        if (null == answer) {
            status = 404;
            answer = new String[]{"text/plain", "Not found: " + uri + "\n"};
        } else if (3 == answer.length) {
            status = 400;
            answer = new String[]{"text/plain", answer[2] + "\n"};
        }
        byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer[0] + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Any host or path not matched below gets 404: this stub forwards no request, unlike a real
     * HTTP proxy, which would pass it on to the named host.
     */
    private String[] answer(String host, String path, Map<String, List<String>> q) {
        if (host.equals("www.genenames.org") && path.equals("/cgi-bin/hgnc_downloads.cgi")) {
            return new String[]{"text/plain", hgncDownload(q)};
        }
        if (host.equals("eutils.ncbi.nlm.nih.gov") && path.equals("/entrez/eutils/efetch.fcgi")) {
            if ("gene".equals(first(q, "db")) && "xml".equals(first(q, "retmode"))) {
                return new String[]{"text/xml", geneXml(first(q, "id"))};
            }
            if ("nucleotide".equals(first(q, "db")) && "fasta".equals(first(q, "rettype"))) {
                String fasta = nucleotideFasta(first(q, "id"), first(q, "seq_start"), first(q, "seq_stop"));
                return null == fasta ? null : new String[]{"text/plain", fasta};
            }
        }
        if (host.equals("jaspar.genereg.net")) {
            String[] part = path.split("/");
            // /html/DOWNLOAD/jaspar_CORE/non_redundant/by_tax_group/<group>/sql_tables/<table>
            if (9 == part.length && path.startsWith("/html/DOWNLOAD/jaspar_CORE/non_redundant/by_tax_group/")
                    && part[7].equals("sql_tables")) {
                String table = jasparTable(part[6], part[8]);
                return null == table ? null : new String[]{"text/plain", table};
            }
            if (path.startsWith("/html/DOWNLOAD/sites/") && path.endsWith(".sites")) {
                String sites = jasparSites(path.substring(21, path.length() - 6));
                return null == sites ? null : new String[]{"text/plain", sites};
            }
        }
        if (host.equals("rulai.cshl.edu") && path.equals("/cgi-bin/TRED/tred.cgi")) {
            String page = tred(q);
            return null == page ? null : new String[]{"text/html", page};
        }
        if (host.endsWith("broadinstitute.org") && path.startsWith("/gsea/msigdb/cards/")) {
            String card = msigdbCard(path.substring(19));
            return null == card ? null : new String[]{"text/html", card};
        }
        return null;
    }

    // ---- HGNC custom download: the requested columns of the genes with the requested status ----

    private String hgncDownload(Map<String, List<String>> q) {
        Map<String, Integer> columns = new LinkedHashMap<>();
        Map<String, String> names = Map.of("gd_app_sym", "Approved Symbol",
                "md_eg_id", "Entrez Gene ID (mapped data supplied by NCBI)",
                "md_ensembl_id", "Ensembl ID (mapped data supplied by Ensembl)");
        Map<String, Integer> index = Map.of("gd_app_sym", 0, "md_eg_id", 2, "md_ensembl_id", 3);
        for (String col : q.getOrDefault("col", List.of())) {
            if (!names.containsKey(col)) {
                throw new IllegalArgumentException("unknown column " + col);
            }
            columns.put(names.get(col), index.get(col));
        }
        List<String> status = q.getOrDefault("status", List.of());
        List<String[]> rows = new ArrayList<>(genes);
        if ("gd_app_sym_sort".equals(first(q, "order_by"))) {
            rows.sort((a, b) -> a[0].compareTo(b[0]));
        }
        StringBuilder out = new StringBuilder(String.join("\t", columns.keySet())).append("\n");
        for (String[] gene : rows) {
            if (status.isEmpty() || status.contains(gene[1])) {
                List<String> values = new ArrayList<>();
                for (int i : columns.values()) {
                    values.add(gene[i]);
                }
                out.append(String.join("\t", values)).append("\n");
            }
        }
        return out.toString();
    }

    // ---- NCBI efetch: gene XML with the genomic locus, nucleotide FASTA cut to a range ----

    private String geneXml(String id) {
        // Each record here carries only the gene id, symbol and one genomic locus with its
        // interval and strand; real NCBI Entrezgene XML records hold many more elements.
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?>\n<Entrezgene-Set>\n");
        for (String[] gene : genes) {
            if (gene[2].equals(id) && !gene[4].isEmpty()) {
                String[] accession = gene[4].split("\\.");
                out.append("  <Entrezgene>\n")
                        .append("    <Entrezgene_track-info><Gene-track><Gene-track_geneid>").append(id)
                        .append("</Gene-track_geneid></Gene-track></Entrezgene_track-info>\n")
                        .append("    <Entrezgene_gene><Gene-ref><Gene-ref_locus>").append(gene[0])
                        .append("</Gene-ref_locus></Gene-ref></Entrezgene_gene>\n")
                        .append("    <Entrezgene_locus>\n      <Gene-commentary>\n")
                        .append("        <Gene-commentary_type value=\"genomic\">1</Gene-commentary_type>\n")
                        .append("        <Gene-commentary_heading>").append(gene[5]).append("</Gene-commentary_heading>\n")
                        .append("        <Gene-commentary_accession>").append(accession[0]).append("</Gene-commentary_accession>\n")
                        .append("        <Gene-commentary_version>").append(1 < accession.length ? accession[1] : "1")
                        .append("</Gene-commentary_version>\n")
                        .append("        <Gene-commentary_seqs>\n          <Seq-loc>\n            <Seq-loc_int>\n")
                        .append("              <Seq-interval>\n")
                        .append("                <Seq-interval_from>").append(gene[6]).append("</Seq-interval_from>\n")
                        .append("                <Seq-interval_to>").append(gene[7]).append("</Seq-interval_to>\n")
                        .append("                <Seq-interval_strand><Na-strand value=\"").append(gene[8])
                        .append("\"/></Seq-interval_strand>\n")
                        .append("              </Seq-interval>\n")
                        .append("            </Seq-loc_int>\n          </Seq-loc>\n        </Gene-commentary_seqs>\n")
                        .append("      </Gene-commentary>\n    </Entrezgene_locus>\n  </Entrezgene>\n");
            }
        }
        return out.append("</Entrezgene-Set>\n").toString();
    }

    private String nucleotideFasta(String id, String seqStart, String seqStop) {
        for (Map.Entry<String, String> entry : genomic.entrySet()) {
            String accession = entry.getKey().split(" ")[0];
            if (accession.equals(id) || accession.split("\\.")[0].equals(id)) {
                String seq = entry.getValue();
                // seq_start and seq_stop count from 1 and are inclusive; both are clipped to the sequence
                int from = Math.max(1, null == seqStart ? 1 : Integer.parseInt(seqStart));
                int to = Math.min(seq.length(), null == seqStop ? seq.length() : Integer.parseInt(seqStop));
                if (from > to) {
                    return "\n";
                }
                StringBuilder out = new StringBuilder(">" + accession + ":" + from + "-" + to + " "
                        + entry.getKey().substring(accession.length()).trim() + "\n");
                for (int i = from - 1; i < to; i += 70) {
                    out.append(seq, i, Math.min(to, i + 70)).append("\n");
                }
                return out.append("\n").toString();
            }
        }
        return null;
    }

    // ---- JASPAR: MATRIX.txt and MATRIX_SPECIES.txt of a taxonomic group, sites files ----

    private String jasparTable(String taxGroup, String table) {
        StringBuilder out = new StringBuilder();
        for (String[] m : jasparMatrices) {
            if (m[5].equals(taxGroup)) {
                if (table.equals("MATRIX.txt")) {
                    out.append(String.join("\t", m[0], m[1], m[2], m[3], m[4])).append("\n");
                } else if (table.equals("MATRIX_SPECIES.txt")) {
                    for (String taxonomyId : m[6].split(",")) {
                        out.append(m[0]).append("\t").append(taxonomyId).append("\n");
                    }
                } else {
                    return null;
                }
            }
        }
        return out.toString();
    }

    private String jasparSites(String matrixId) {
        for (String[] m : jasparMatrices) {
            if ((m[2] + "." + m[3]).equals(matrixId)) {
                StringBuilder out = new StringBuilder();
                int n = 0;
                for (String[] site : jasparSites) {
                    if (site[0].equals(matrixId)) {
                        out.append(">").append(matrixId).append("\t").append(m[4]).append("\t").append(++n)
                                .append("\n").append(site[1]).append("\n");
                    }
                }
                return out.toString();
            }
        }
        return null;
    }

    // ---- TRED: factor list, factor targets, site list, marked site download; pages of 20 ----

    private String tred(Map<String, List<String>> q) {
        String process = String.valueOf(first(q, "process"));
        int start = Integer.parseInt(null == first(q, "start") ? "0" : first(q, "start"));
        switch (process) {
            case "dataBrowseResult": {
                int genome = Integer.parseInt(first(q, "genome_id"));
                StringBuilder rows = new StringBuilder();
                for (String[] f : page(tredFactors, start, f -> 0 == genome || genome == speciesId(f[2]))) {
                    rows.append("<tr>\n<td align=\"left\"><a href=\"").append(TRED_CGI).append("?process=factorInfo&fid=")
                            .append(f[0]).append("\">").append(f[1]).append("</a></td>\n<td>").append(f[3])
                            .append("</td>\n</tr>\n");
                }
                return tredPage("Browse factors", "<table width=\"600\">", "<th>Factor</th><th>Other names</th>", rows);
            }
            case "searchTFGene": {
                String factor = first(q, "tx_search_terms");
                String organism = first(q, "target_organism");
                List<Integer> promoter = ints(q.get("prom_quality"));
                List<Integer> binding = ints(q.get("bind_quality"));
                StringBuilder rows = new StringBuilder();
                for (String[] t : page(tredTargets, start, t -> t[0].equalsIgnoreCase(factor)
                        && (null == organism || "any".equals(organism) || t[2].equals(organism))
                        && allows(promoter, t[4]) && allows(binding, t[5]))) {
                    rows.append("<tr>\n<td align=\"center\">").append(t[0]).append("</td>\n")
                            .append("<td align=\"left\"><a href=\"").append(TRED_CGI).append("?process=geneInfo&gene=")
                            .append(t[1]).append("\">").append(t[1]).append("</a></td>\n")
                            .append("<td>").append(t[2]).append("</td>\n")
                            .append("<td>").append(t[4]).append("</td>\n")
                            .append("<td align=\"left\"><a target=\"_blank\" href=\"").append(TRED_CGI)
                            .append("?process=promoterInfo&pid=").append(t[3]).append("\">").append(t[3]).append("</a></td>\n")
                            .append("<td>").append(t[5]).append("</td>\n")
                            .append("<td>").append(countSites(t[0], t[1])).append("</td>\n</tr>\n");
                }
                return tredPage("Factor targets", "<table width=\"95%\">",
                        "<th>Factor</th><th>Gene</th><th>Species</th><th>Promoter quality</th><th>Promoter</th>"
                        + "<th>Binding quality</th><th>Sites</th>", rows);
            }
            case "searchTFSite": {
                String factor = first(q, "tx_search_terms");
                List<Integer> binding = ints(q.get("bind_quality"));
                StringBuilder rows = new StringBuilder();
                for (String[] s : page(tredSites, start, s -> s[1].equalsIgnoreCase(factor) && allows(binding, s[3]))) {
                    rows.append("<tr>\n<td align=\"center\"><input type=\"checkbox\" name=\"site_").append(s[0])
                            .append("\"></td>\n<td>").append(s[1]).append("</td>\n<td>").append(s[2])
                            .append("</td>\n<td>").append(s[3]).append("</td>\n</tr>\n");
                }
                return tredPage("Binding sites", "<table width=\"95%\">",
                        "<th>Mark</th><th>Factor</th><th>Gene</th><th>Binding quality</th>", rows);
            }
            case "downloadMarkedSiteSeq": {
                StringBuilder fasta = new StringBuilder();
                for (String[] s : tredSites) {
                    if ("on".equals(first(q, "site_" + s[0]))) {
                        fasta.append(">site_").append(s[0]).append(" ").append(s[1]).append(" ").append(s[2])
                                .append("\n").append(s[4]).append("\n");
                    }
                }
                return "<html>\n<head><title>TRED marked site sequences</title></head>\n<body>\n<p><pre>\n"
                        + fasta + "</pre></p>\n</body>\n</html>\n";
            }
            default:
                return null;
        }
    }

    private static String tredPage(String title, String table, String header, StringBuilder rows) {
        return "<html>\n<head><title>TRED: " + title + "</title></head>\n<body>\n" + table + "\n<tr>" + header
                + "</tr>\n" + rows + "</table>\n</body>\n</html>\n";
    }

    private static List<String[]> page(List<String[]> rows, int start, Predicate<String[]> filter) {
        List<String[]> matching = new ArrayList<>();
        for (String[] row : rows) {
            if (filter.test(row)) {
                matching.add(row);
            }
        }
        return matching.subList(Math.min(start, matching.size()), Math.min(start + TRED_PAGE_SIZE, matching.size()));
    }

    private static int speciesId(String species) {
        return species.equals("human") ? 1 : species.equals("mouse") ? 2 : species.equals("rat") ? 12 : -1;
    }

    /** No quality or quality 0 allows every quality. */
    private static boolean allows(List<Integer> qualities, String quality) {
        return qualities.isEmpty() || qualities.contains(0) || qualities.contains(Integer.parseInt(quality));
    }

    private int countSites(String factor, String gene) {
        int n = 0;
        for (String[] s : tredSites) {
            n += s[1].equals(factor) && s[2].equals(gene) ? 1 : 0;
        }
        return n;
    }

    // ---- MSigDB gene set card ----

    private String msigdbCard(String name) {
        for (String[] card : msigdbCards) {
            if (card[0].equals(name)) {
                String description = card[2].isEmpty()
                        ? "Genes with promoter regions [-2kb,2kb] around transcription start site containing motif "
                        + card[1] + ". Motif does not match any known transcription factor"
                        : "Genes with promoter regions [-2kb,2kb] around transcription start site containing the motif "
                        + card[1] + " which matches annotation for " + card[2];
                // This card has three rows and the same collection text for every set; real MSigDB
                // gene set cards show many more fields.
                return "<html>\n<head><title>Gene set card: " + name + "</title></head>\n<body>\n<table>\n"
                        + "<tr>\n<th>Standard name</th>\n<td>" + name + "</td>\n</tr>\n"
                        + "<tr>\n<th>Brief description</th>\n<td>" + description + "</td>\n</tr>\n"
                        + "<tr>\n<th>Collection</th>\n<td>C3: motif gene sets, TFT: transcription factor targets</td>\n</tr>\n"
                        + "</table>\n</body>\n</html>\n";
            }
        }
        return null;
    }

    // ---- requests and data files ----

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (null != rawQuery) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(URLDecoder.decode(1 < kv.length ? kv[1] : "", StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return null == values ? null : values.get(0);
    }

    private static List<Integer> ints(List<String> values) {
        List<Integer> out = new ArrayList<>();
        for (String v : null == values ? List.<String>of() : values) {
            out.add(Integer.parseInt(v));
        }
        return out;
    }

    /** Tab-separated rows of a data file; lines starting with '#' are comments. */
    private static List<String[]> read(String file) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(file)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    /** FASTA entries of a data file, keyed by their header line without '>'. */
    private static Map<String, String> readFasta(String file) {
        Map<String, String> entries = new LinkedHashMap<>();
        String header = null;
        for (String line : lines(file)) {
            if (line.startsWith(">")) {
                header = line.substring(1).trim();
                entries.put(header, "");
            } else if (null != header && !line.startsWith("#")) {
                entries.put(header, entries.get(header) + line.trim());
            }
        }
        return entries;
    }

    private static List<String> lines(String file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BioServices.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            return in.lines().toList();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
