/*
 * Turns expiry information from response headers, a playlist URL or an Xtream account lookup into
 * one display string, and builds XtreamCredentials from playlist URLs. Every source value goes
 * through parseExpiryInfo, which sorts it into an AccountStatus and a normalized text. Callers
 * keep a result only when the status is VALID_DATE or UNLIMITED, and otherwise try the next
 * source. parseCredentials supplies the credentials that seekExpiry uses to fetch the account
 * record from the panel. The object holds no mutable state, and each call builds its own
 * formatters.
 */
package com.ralretia.player.core

import app.xtream.XtreamClient
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ExpiryParser {

    /**
     * parseExpiryInfo tries these in this order, and the first pattern that parses wins. Because
     * dd/MM/yyyy comes before MM/dd/yyyy, an input such as 03/04/2025 is read as 3 April. A quoted
     * 'Z' is matched as a literal letter, so those times are read in the default time zone.
     */
    val datePatterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
        "dd-MM-yyyy",
        "dd/MM/yyyy",
        "MM/dd/yyyy",
        "yyyy/MM/dd",
        "MMMM d, yyyy",
        "MMM d, yyyy"
    )

    /**
     * Checks sources in a fixed priority and returns the first usable value: known headers in the
     * listed key order, then URL query parameters, then the tag-scanning steps below. Returns null
     * when nothing yields a date or Unlimited. A source that parses as Not Specified or Not
     * Connected does not stop the search.
     */
    fun findExpiry(headers: LinkedHashMap<String, String>, robustUrl: String?): String? {
        val headerKeys = listOf("x-expire", "x-expiration", "x-expire-date", "x-exp-date", "x-account-expire", "x-user-expire")
        for (key in headerKeys) {
            // Header names are compared case-insensitively. If several entries match one key, only
            // the first in map order is used.
            val value = headers.entries.find { it.key.equals(key, ignoreCase = true) }?.value?.trim()
            if (!value.isNullOrBlank()) {
                val parsed = parseExpiryInfo(value)
                if (parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED) {
                    return parsed.displayValue
                }
            }
        }

        if (!robustUrl.isNullOrBlank()) {
            val urlParams = listOf("exp_date", "expire_date", "expire", "expiration", "exp")
            for (param in urlParams) {
                // The parameter must be followed directly by '=', so exp matches only a literal
                // exp= and not exp_date. The value ends at the next & or #.
                val pattern = Regex("[?&]$param=([^&#]+)", RegexOption.IGNORE_CASE)
                val matcher = pattern.find(robustUrl)
                if (matcher != null) {
                    val rawVal = matcher.groupValues[1]
                    // URLDecoder turns + into a space and %3A into a colon, so
                    // 2025-01-01+00%3A00%3A00 becomes 2025-01-01 00:00:00 and fits the first date
                    // pattern. A malformed escape makes decode throw, and the raw text is used
                    // instead.
                    val decoded = try { URLDecoder.decode(rawVal, "UTF-8") } catch (ignoredError: Exception) { rawVal }
                    val parsed = parseExpiryInfo(decoded)
                    if (parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED) {
                        return parsed.displayValue
                    }
                }
            }
        }

        val lines = "".lines()
        val extMatch = lines.find { it.startsWith("#EXTM3U", ignoreCase = true) }
        if (extMatch != null) {
            // Captures the value of the first listed key on the #EXTM3U line, with optional quotes
            // around it. The value stops at a quote, whitespace, comma or >.
            val extMatchRegex = Regex("\\b(?:expire|exp_date|exp-date|expire_date|expire-date|expiration|expiration_date|x-expire|x-expire-date)\\s*=\\s*[\"']?([^\"'\\s,>]+)[\"']?", RegexOption.IGNORE_CASE)
            val matcher = extMatchRegex.find(extMatch)
            if (matcher != null) {
                val parsed = parseExpiryInfo(matcher.groupValues[1].trim())
                if (parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED) {
                    return parsed.displayValue
                }
            }
        }

        // Three tag shapes are checked: #EXT-X-EXPIRY style tags, bare #EXPIRY style tags, and
        // #INFO or #MESSAGE lines that mention an expiry key followed by : or =.
        val commonTags = listOf(
            Regex("^#EXT-X-(?:EXPIRY|EXPIRE|EXP-DATE|EXPIRATION)\\s*:\\s*([^\\r\\n]+)", RegexOption.IGNORE_CASE),
            Regex("^#(?:EXPIRY|EXPIRE|EXPDATE|EXPIRE_DATE|EXPIRATION)\\s*:\\s*([^\\r\\n]+)", RegexOption.IGNORE_CASE),
            Regex("^#(?:INFO|MESSAGE)\\s*:\\s*.*?\\b(?:expire|expires|exp_date|expiry|expiration)\\s*[:=]\\s*([^\\r\\n,]+)", RegexOption.IGNORE_CASE)
        )
        for (line in lines) {
            val lTrim = line.trim()
            if (lTrim.startsWith("#")) {
                for (pattern in commonTags) {
                    val matchRules = pattern.find(lTrim, 0)
                    if (matchRules != null) {
                        val parsed = parseExpiryInfo(matchRules.groupValues[1].trim())
                        if (parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED) {
                            return parsed.displayValue
                        }
                    }
                }
            }
        }

        // Only the first 30 lines are checked for #EXTINF entries.
        val infLines = lines.take(30)
        for (line in infLines) {
            val lTrim = line.trim()
            if (lTrim.startsWith("#EXTINF:", ignoreCase = true)) {
                // Accepts only yyyy-m-d style dates written with - or /, or runs of 9 to 13
                // digits, which parseExpiryInfo reads as Unix time.
                val infPattern = Regex("(?:exp|expire|expires|expiry|expiration)\\s*[:=]\\s*(\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}|\\d{9,13})", RegexOption.IGNORE_CASE)
                val matcher = infPattern.find(lTrim)
                if (matcher != null) {
                    val parsed = parseExpiryInfo(matcher.groupValues[1].trim())
                    if (parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED) {
                        return parsed.displayValue
                    }
                }
            }
        }

        return null
    }

    /**
     * Asks the Xtream panel behind the credentials for the account's exp_date. The result is its
     * display text when it parses as a date or Unlimited, else null.
     */
    suspend fun seekExpiry(credentials: XtreamCredentials): String? {
        // A failed fetch becomes null here. That null reaches parseExpiryInfo as Not Specified, so
        // the method returns null.
        val account = XtreamClient(credentials.serverUrl, credentials.username, credentials.password).fetchAccount().getOrNull()
        // A JSON null exp_date is treated like a missing one. A numeric exp_date becomes its digit
        // string and takes the Unix-time branch.
        val expDate = account?.getAsJsonObject("user_info")?.get("exp_date")?.takeIf { !it.isJsonNull }?.asString
        val parsed = parseExpiryInfo(expDate)
        return parsed.displayValue.takeIf { parsed.status == AccountStatus.VALID_DATE || parsed.status == AccountStatus.UNLIMITED }
    }

    fun parseCredentials(url: String): XtreamCredentials? {
        if (url.isBlank()) return null
        val cleanUrl = url.trim()

        val userPattern = Regex("[?&]username=([^&#]+)", RegexOption.IGNORE_CASE)
        val passPattern = Regex("[?&]password=([^&#]+)", RegexOption.IGNORE_CASE)
        val userMatch = userPattern.find(cleanUrl)
        val passMatch = passPattern.find(cleanUrl)

        if (userMatch != null && passMatch != null) {
            val userRaw = userMatch.groupValues[1]
            val username = try { URLDecoder.decode(userRaw, "UTF-8") } catch (ignore: Exception) { userRaw }
            val passRaw = passMatch.groupValues[1]
            val password = try { URLDecoder.decode(passRaw, "UTF-8") } catch (ignore: Exception) { passRaw }

            val baseUrl = cleanUrl.substringBefore('?').substringBefore("/get.php").substringBefore("/playlist.m3u8")
            return XtreamCredentials(baseUrl, username, password)
        }

        // Needs a slash after the password segment, as in a stream URL. These path parts are not
        // URL-decoded, unlike the query form.
        val liveMatch = Regex("^(https?://[^/]+)/live/([^/]+)/([^/]+)/", RegexOption.IGNORE_CASE).find(cleanUrl)
        if (liveMatch != null) {
            val baseUrl = liveMatch.groupValues[1]
            val username = liveMatch.groupValues[2]
            val password = liveMatch.groupValues[3]
            return XtreamCredentials(baseUrl, username, password)
        }

        return null
    }

    /**
     * Checks run from exact keywords to numbers, then date patterns, then a loose yyyy-m-d search,
     * and the first hit decides. Years from 2090 on mean Unlimited, years 2000 to 2089 give a
     * yyyy-MM-dd date, and anything else is Not Specified. Every result keeps the raw input as its
     * third field.
     */
    fun parseExpiryInfo(value: String?): ParsedPlaylistExpiry {
        if (value.isNullOrBlank() || value.equals("null", ignoreCase = true) || value.trim() == "0") {
            return ParsedPlaylistExpiry(AccountStatus.NOT_SPECIFIED, "Not Specified", value)
        }

        val cleanInput = value.trim()
        if (cleanInput.equals("Not Connected", ignoreCase = true)) {
            return ParsedPlaylistExpiry(AccountStatus.NOT_CONNECTED, "Not Connected", value)
        }

        if (cleanInput.equals("Not Specified", ignoreCase = true) || cleanInput.equals("Unknown", ignoreCase = true) || cleanInput.equals("No Expiry Info", ignoreCase = true)) {
            return ParsedPlaylistExpiry(AccountStatus.NOT_SPECIFIED, "Not Specified", value)
        }

        // The prefix tests are for dates written out (2099-12-31...); a bare number goes through
        // the Unix-time branch below.
        if (cleanInput.equals("Unlimited", ignoreCase = true) || cleanInput.equals("Lifetime", ignoreCase = true) || cleanInput.equals("Never", ignoreCase = true) ||
            (cleanInput.toLongOrNull() == null && (cleanInput.startsWith("2099") || cleanInput.startsWith("209") || cleanInput.startsWith("210")))) {
            return ParsedPlaylistExpiry(AccountStatus.UNLIMITED, "Unlimited", value)
        }

        val unixNum = cleanInput.toLongOrNull()
        if (unixNum != null && unixNum > 0) {
            // 12 to 15 digits are milliseconds, any other length is taken as seconds
            val ms = if (cleanInput.length in 12 until 16) {
                unixNum
            } else if (cleanInput.length in 9 until 12) {
                unixNum * 1000L
            } else {
                unixNum * 1000L
            }
            // Example: 1735689600 has 10 digits and becomes 1735689600000 ms, which is 2025-01-01
            // in UTC. The year and shown date follow the default time zone, so west of UTC it
            // shows 2024-12-31. A small number such as 86400 lands in 1970 and is Not Specified.
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.timeInMillis = ms
            val year = calendar.get(Calendar.YEAR)
            if (year >= 2090) return ParsedPlaylistExpiry(AccountStatus.UNLIMITED, "Unlimited", value)
            if (year in 2000..2089) {
                val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))
                return ParsedPlaylistExpiry(AccountStatus.VALID_DATE, dateStr, value)
            }
            return ParsedPlaylistExpiry(AccountStatus.NOT_SPECIFIED, "Not Specified", value)
        }

        for (pattern in datePatterns) {
            // parse throws on text that does not fit the pattern, and the empty catch moves on to
            // the next pattern.
            try {
                val formatter = SimpleDateFormat(pattern, Locale.US)
                // Non-lenient parsing rejects out-of-range fields, so 12/25/2025 fails dd/MM/yyyy
                // and is read by MM/dd/yyyy instead.
                formatter.isLenient = false
                // Text after a complete match is ignored, so 2025-01-05 extra fails the first
                // pattern but still parses as yyyy-MM-dd.
                val date = formatter.parse(cleanInput)
                if (date != null) {
                    val calendar = Calendar.getInstance(TimeZone.getDefault())
                    calendar.time = date
                    val year = calendar.get(Calendar.YEAR)
                    if (year >= 2090) return ParsedPlaylistExpiry(AccountStatus.UNLIMITED, "Unlimited", value)
                    if (year in 2000..2089) {
                        val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                        return ParsedPlaylistExpiry(AccountStatus.VALID_DATE, dateStr, value)
                    }
                    return ParsedPlaylistExpiry(AccountStatus.NOT_SPECIFIED, "Not Specified", value)
                }
            } catch (ignore: Exception) {
            }
        }

        // This last step finds a date inside longer text: Expires 2025/3/7 gives 2025-03-07, with
        // month and day zero-padded. Month and day are not range-checked here. A year before 2000
        // falls through to Not Specified.
        val partPattern = Regex("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})")
        val partMatch = partPattern.find(cleanInput)
        if (partMatch != null) {
            val year = partMatch.groupValues[1].toIntOrNull() ?: 0
            val month = partMatch.groupValues[2].padStart(2, '0')
            val day = partMatch.groupValues[3].padStart(2, '0')
            if (year >= 2090) return ParsedPlaylistExpiry(AccountStatus.UNLIMITED, "Unlimited", value)
            if (year in 2000..2089) {
                val dateStr = "$year-$month-$day"
                return ParsedPlaylistExpiry(AccountStatus.VALID_DATE, dateStr, value)
            }
        }

        return ParsedPlaylistExpiry(AccountStatus.NOT_SPECIFIED, "Not Specified", value)
    }
}
