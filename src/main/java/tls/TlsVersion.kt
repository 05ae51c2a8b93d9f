/*
 * Maps TLS and SSL protocol versions to the names the Java TLS APIs use, with reverse lookup by
 * that name.
 */
package tls

enum class TlsVersion(val javaName: String) {
    TLS_1_3("TLSv1.3"),
    TLS_1_2("TLSv1.2"),
    TLS_1_1("TLSv1.1"),
    TLS_1_0("TLSv1"),
    SSL_3_0("SSLv3"),
    ;

    companion object {

        /** Returns the TLS version with `javaName`.  */
        fun fromJavaName(javaName: String): TlsVersion {
            // Exact, case-sensitive match, so "TLSv1.0" throws IllegalArgumentException because
            // TLS_1_0 is named "TLSv1".
            return when (javaName) {
                "TLSv1.3" -> TLS_1_3
                "TLSv1.2" -> TLS_1_2
                "TLSv1.1" -> TLS_1_1
                "TLSv1" -> TLS_1_0
                "SSLv3" -> SSL_3_0
                else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
            }
        }
    }
}
