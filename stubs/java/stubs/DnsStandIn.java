/*
 * Stand-in for the public DNS resolvers of the smart DNS (Google 8.8.8.8, Cloudflare 1.1.1.1, AdGuard,
 * Quad9, OpenDNS, Control D, CleanBrowsing on UDP port 53, app/dns/DnsProviderRepository.kt). It
 * answers A and AAAA queries over UDP on a loopback port from the zone file stubs/data/dns-zone.txt
 * and NXDOMAIN for names it does not hold. The app sends its queries here when the DNS preference
 * key_dns_server_override (sample_smart_dns_preferences) holds "127.0.0.1:<port>".
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntUnaryOperator;

public final class DnsStandIn {
    private static final int TYPE_A = 1;
    private static final int TYPE_AAAA = 28;

    /** name -> records, each {type, address bytes}. */
    private final Map<String, List<Object[]>> zone = new HashMap<>();
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    /** Delay in ms before the n-th query (0-based) is answered, as a network round trip would add. */
    private volatile IntUnaryOperator latencyMs = n -> 2;
    private DatagramSocket socket;
    private Thread thread;

    public DnsStandIn() throws IOException {
        this(Paths.get("stubs/data/dns-zone.txt"));
    }

    public DnsStandIn(Path zoneFile) throws IOException {
        for (String line : Files.readAllLines(zoneFile, StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
            String[] parts = trimmed.split("\\s+");
            int type = parts[1].equalsIgnoreCase("AAAA") ? TYPE_AAAA : TYPE_A;
            byte[] address = InetAddress.getByName(parts[2]).getAddress();
            zone.computeIfAbsent(parts[0].toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(new Object[] {type, address});
        }
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws SocketException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "dns-stand-in");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public synchronized void stop() {
        if (socket != null) socket.close();
    }

    public void setLatency(IntUnaryOperator latencyByQueryIndex) {
        latencyMs = latencyByQueryIndex;
    }

    /** Queries seen so far, as "name TYPE" (e.g. "panel.test AAAA"). */
    public List<String> queries() {
        synchronized (queries) {
            return new ArrayList<>(queries);
        }
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(buffer, packet.getLength());
                if (reply == null) continue;
                Thread.sleep(Math.max(0, latencyMs.applyAsInt(queries.size() - 1)));
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException | InterruptedException e) {
                // closed by stop(), or a packet that could not be answered
            }
        }
    }

    /** Builds the response to one query, or null when the packet is no standard query. */
    private byte[] answer(byte[] query, int length) {
        if (length < 12 || (query[2] & 0x80) != 0) return null;
        // question: labels up to the zero byte, then QTYPE and QCLASS
        StringBuilder name = new StringBuilder();
        int offset = 12;
        while (offset < length && query[offset] != 0) {
            int labelLength = query[offset] & 0xFF;
            if (offset + 1 + labelLength > length) return null;
            if (name.length() > 0) name.append('.');
            name.append(new String(query, offset + 1, labelLength, StandardCharsets.UTF_8));
            offset += 1 + labelLength;
        }
        int questionEnd = offset + 5;
        if (questionEnd > length) return null;
        int qtype = ((query[offset + 1] & 0xFF) << 8) | (query[offset + 2] & 0xFF);
        String host = name.toString().toLowerCase(Locale.ROOT);
        queries.add(host + " " + (qtype == TYPE_AAAA ? "AAAA" : qtype == TYPE_A ? "A" : String.valueOf(qtype)));

        List<Object[]> records = zone.get(host);
        List<byte[]> addresses = new ArrayList<>();
        if (records != null) {
            for (Object[] record : records) {
                if ((int) record[0] == qtype) addresses.add((byte[]) record[1]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(query[0]);
        out.write(query[1]);
        // QR=1, the query's opcode and RD, RA=1, RCODE 0 or 3 (NXDOMAIN)
        out.write(0x80 | (query[2] & 0x79));
        out.write(0x80 | (records == null ? 3 : 0));
        writeShort(out, 1);
        writeShort(out, addresses.size());
        writeShort(out, 0);
        writeShort(out, 0);
        out.write(query, 12, questionEnd - 12);
        for (byte[] address : addresses) {
            writeShort(out, 0xC00C); // pointer to the name in the question
            writeShort(out, qtype);
            writeShort(out, 1);
            writeShort(out, 0);
            writeShort(out, 60); // TTL 60 s
            writeShort(out, address.length);
            out.write(address, 0, address.length);
        }
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
