package app.dns

/** The status the settings screen shows is the diagnostic snapshot of SmartDnsResolver.currentStatus(). */
typealias DnsStatus = DnsDiagnosticSnapshot
