package app.dns

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.security.SecureRandom
import java.util.Random

/** Builds and sends raw DNS queries over UDP and parses the answers. */
object DnsProtocol {
    val random: Random = SecureRandom()

    /** Settings of the smart DNS, set by SmartDnsResolver; read for the server override. */
    @Volatile
    var repository: DnsProviderRepository? = null

    /**
     * Sends a DNS query over UDP to port 53 of the given server, or to the override address when
     * one is set. Returns the resolved addresses with the latency, or an empty list with -1 on
     * failure.
     */
    fun queryDns(
        queryType: Int,
        timeoutMs: Int,
        hostname: String,
        dnsServerIp: String?,
    ): Pair<List<InetAddress>, Long> {
        // Catalogue addresses are optional; a provider without one fails like an unreachable one.
        if (dnsServerIp == null) return Pair(emptyList(), -1L)
        // The setting key_dns_server_override ("host:port") sends the query there instead.
        val override = repository?.serverOverride
        val serverAddr =
            try {
                InetAddress.getByName(override?.substringBeforeLast(':')?.removeSurrounding("[", "]") ?: dnsServerIp)
            } catch (ignored: Exception) {
                return Pair(emptyList(), -1L)
            }
        val serverPort = override?.substringAfterLast(':')?.toIntOrNull() ?: 53

        // Ids fall in 0..65534, so they fit the 16-bit header field and equal the unsigned id
        // parsed back from the reply.
        val transactionId = random.nextInt(65535)
        val queryPacket = ByteArrayOutputStream(64)
        val dataOut = DataOutputStream(queryPacket)

        // 1. Transaction header
        dataOut.writeShort(transactionId)
        // 2. Query flags (RD=1, standard query)
        dataOut.writeShort(0x0100)
        // 3. Questions count
        dataOut.writeShort(1)
        // 4. Answer RRs count
        dataOut.writeShort(0)
        // 5. Authority RRs count
        dataOut.writeShort(0)
        // 6. Additional RRs count
        dataOut.writeShort(0)

        // 7. Query name as length-prefixed labels
        val chunks = hostname.trim().split(".")
        for (chunk in chunks) {
            // Empty labels are skipped, so a trailing or doubled dot adds no zero-length label;
            // "example.com" encodes as 7 "example" 3 "com" 0.
            if (chunk.isNotEmpty()) {
                val chunkBytes = chunk.toByteArray(Charsets.UTF_8)
                dataOut.writeByte(chunkBytes.size)
                dataOut.write(chunkBytes)
            }
        }
        dataOut.writeByte(0) // End of the query name

        // 8. Query type
        dataOut.writeShort(queryType)
        // 9. Query class IN (Internet class)
        dataOut.writeShort(1)

        dataOut.flush()
        val dnsPacketData = queryPacket.toByteArray()

        // The clock starts before the socket is created, so latency covers setup, send and the
        // wait for a reply.
        val startTime = System.currentTimeMillis()
        val socket =
            try {
                DatagramSocket()
            } catch (ignored: Exception) {
                return Pair(emptyList(), -1L)
            }

        return try {
            // When no reply arrives within this time, receive throws and the call returns an empty
            // list with -1.
            socket.soTimeout = timeoutMs
            val reqPacket = DatagramPacket(dnsPacketData, dnsPacketData.size, serverAddr, serverPort)
            socket.send(reqPacket)

            val resBuffer = ByteArray(1024)
            val resPacket = DatagramPacket(resBuffer, resBuffer.size)
            socket.receive(resPacket)

            val latency = System.currentTimeMillis() - startTime
            // The received length, not the buffer size, bounds parsing, so unused buffer bytes are
            // never read.
            val resolved = parseAddresses(hostname, resBuffer, resPacket.length, transactionId)
            Pair(resolved, latency)
        } catch (ignored: Exception) {
            Pair(emptyList(), -1L)
        } finally {
            try {
                socket.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /** Parses the A and AAAA answers of a DNS response. */
    fun parseAddresses(
        hostname: String,
        buffer: ByteArray,
        length: Int,
        expectedId: Int,
    ): List<InetAddress> {
        val results = mutableListOf<InetAddress>()
        // Anything shorter than the 12-byte header yields no addresses.
        if (length < 12) return results

        val resId = ((buffer[0].toInt() and 0xFF) shl 8) or (buffer[1].toInt() and 0xFF)
        if (resId != expectedId) return results

        val flags = ((buffer[2].toInt() and 0xFF) shl 8) or (buffer[3].toInt() and 0xFF)
        // The QR bit must mark a response and the RCODE must be zero.
        if ((flags and 0x8000) == 0 || (flags and 0x000F) != 0) return results // not valid response

        val qdCount = ((buffer[4].toInt() and 0xFF) shl 8) or (buffer[5].toInt() and 0xFF)
        val anCount = ((buffer[6].toInt() and 0xFF) shl 8) or (buffer[7].toInt() and 0xFF)
        if (anCount <= 0) return results

        var offset = 12
        // Skip the question section
        for (questionIndex in 0 until qdCount) {
            offset = skipDnsName(buffer, offset, length)
            // Skips QTYPE and QCLASS, 2 bytes each.
            offset += 4
            if (offset >= length) return results
        }

        for (answerIndex in 0 until anCount) {
            if (offset >= length) break
            offset = skipDnsName(buffer, offset, length)
            // Type, class, TTL and RDLENGTH take 2 + 2 + 4 + 2 = 10 bytes after the name.
            if (offset + 10 > length) break

            val type = ((buffer[offset].toInt() and 0xFF) shl 8) or (buffer[offset + 1].toInt() and 0xFF)
            val clazz = ((buffer[offset + 2].toInt() and 0xFF) shl 8) or (buffer[offset + 3].toInt() and 0xFF)
            val rdLength =
                ((buffer[offset + 8].toInt() and 0xFF) shl 8) or (buffer[offset + 9].toInt() and 0xFF)

            offset += 10
            if (offset + rdLength > length) break

            if (clazz == 1) { // Internet Class
                // Only A records with 4 bytes and AAAA records (type 28) with 16 bytes are kept;
                // other records such as CNAME are stepped over by their RDLENGTH.
                if (type == 1 && rdLength == 4) {
                    val ipAddr = ByteArray(4)
                    System.arraycopy(buffer, offset, ipAddr, 0, 4)
                    try {
                        results.add(InetAddress.getByAddress(hostname, ipAddr))
                    } catch (ignored: Exception) {
                    }
                } else if (type == 28 && rdLength == 16) {
                    val ipAddr = ByteArray(16)
                    System.arraycopy(buffer, offset, ipAddr, 0, 16)
                    try {
                        results.add(InetAddress.getByAddress(hostname, ipAddr))
                    } catch (ignored: Exception) {
                    }
                }
            }
            offset += rdLength
        }

        return results
    }

    /** Skips an encoded DNS name, handling plain labels and compression pointers. */
    fun skipDnsName(
        buffer: ByteArray,
        start: Int,
        length: Int,
    ): Int {
        var offset = start
        while (offset < length) {
            val b = buffer[offset].toInt() and 0xFF
            if (b == 0) {
                offset++
                break
            } else if ((b and 0xC0) == 0xC0) {
                // Compression pointer occupies 2 bytes
                offset += 2
                break
            } else {
                offset += b + 1
            }
        }
        // The result can exceed length; callers compare it against length before reading.
        return offset
    }
}
