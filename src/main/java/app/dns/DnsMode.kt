package app.dns

/** Which address families lookups ask for; id is what key_ip_mode stores. */
enum class DnsMode(val id: String) {
    AUTO("auto"),
    IPV4_ONLY("ipv4_only"),
    IPV6_PREFERRED("ipv6_preferred"),
}
