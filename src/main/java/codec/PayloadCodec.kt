package codec

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The payload encoding the app and its backend share for the "data" fields of getappuser.php and
 * playlists.php: AES-128/CBC/PKCS5 under the protocol key, a fresh 16-byte IV in front of the
 * cipher text, the whole in Base64 without line breaks.
 */
object PayloadCodec {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private val key = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest("ralretia-payload-v1".toByteArray(Charsets.UTF_8)).copyOf(16),
        "AES"
    )
    private val random = SecureRandom()

    fun encode(plain: String): String {
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Throws when the text is not Base64 or does not decrypt under the protocol key. */
    fun decode(encoded: String): String {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        require(bytes.size > 16) { "Payload too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }
}
