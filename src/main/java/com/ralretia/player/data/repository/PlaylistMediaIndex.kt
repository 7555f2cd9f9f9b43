/*
 * Indexes movie and series items by normalized title keys and resolves title lookups against them.
 * ensureIndex must run before findMatch; it fills a shared key-to-candidates map and a flat list
 * in movie-then-series order. findMatch tries exact key hits filtered by a year window, then a
 * linear substring scan. Both entry points synchronize on the object, so a lookup never sees a
 * half-rebuilt index.
 */
package com.ralretia.player.data.repository

import com.ralretia.player.data.models.MediaItem
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

object PlaylistMediaIndex {
    /**
     * One indexed item: normClean is the cleaned title normalized, normDigits the same after Roman
     * numerals become digits, and year is null when none was found.
     */
    data class Candidate(
        val item: MediaItem,
        val normDigits: String,
        val normClean: String,
        val year: Int?
    )

    /**
     * The lists' contents feed this value, so new lists with the same sizes rebuild the index.
     */
    @Volatile
    private var lastPlaylistChecksum: Int = 0
    private val REGEX_BRACKETS = "\\[.*?\\]".toRegex()
    private val REGEX_PREFIX_TAG = "^\\s*[A-Za-z0-9_]{2,6}\\s*[:|\\-]\\s*".toRegex()
    private val REGEX_LEADING_PUNCT = "^[:|\\-\\s]+".toRegex()
    private val REGEX_QUALITY_TAGS = "\\b(4k|fhd|uhd|hd|sd|1080p|720p|2160p|hevc|x264|x265|multi|vostfr|truefrench|french|ar)\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_YEAR = "\\b(19\\d{2}|20\\d{2})\\b".toRegex()
    /**
     * Keeps only lowercase ASCII letters, digits and characters in U+0600 to U+06FF, so it must
     * run after lowercasing.
     */
    private val REGEX_NON_ALPHANUM = "[^a-z0-9\\u0600-\\u06FF]".toRegex()
    private val REGEX_ROMAN_8 = "\\bviii\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_7 = "\\bvii\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_6 = "\\bvi\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_4 = "\\biv\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_5 = "\\bv\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_9 = "\\bix\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_3 = "\\biii\\b".toRegex(RegexOption.IGNORE_CASE)
    private val REGEX_ROMAN_2 = "\\bii\\b".toRegex(RegexOption.IGNORE_CASE)

    private val directLookup = HashMap<String, MutableList<Candidate>>()
    private val candidateList = ArrayList<Candidate>()

    /**
     * Strips bracketed text, a short leading tag and whole-word quality tags; for example "[4K]
     * FR: Dune 1080p" becomes "Dune".
     */
    fun cleanTitle(raw: String): String {
        return raw
            .replace(REGEX_BRACKETS, " ")
            .replace(REGEX_PREFIX_TAG, " ")
            .replace(REGEX_LEADING_PUNCT, " ")
            .replace(REGEX_QUALITY_TAGS, " ")
            .trim()
    }

    fun extractYear(text: String): Int? {
        // Takes the last 1900–2099 year in the text, so "Alien 1979 Remaster 2003" gives 2003.
        return REGEX_YEAR.findAll(text).mapNotNull { it.value.toIntOrNull() }.lastOrNull()
    }

    fun normalize(s: String): String {
        return s.lowercase(Locale.ROOT).replace(REGEX_NON_ALPHANUM, "")
    }

    fun convertRomanNumerals(text: String): String {
        // Longer numerals are replaced before their shorter prefixes and each pattern matches
        // whole words only, so "Rocky II" becomes "Rocky 2" while "vivid" stays intact.
        return text
            .replace(REGEX_ROMAN_8, "8")
            .replace(REGEX_ROMAN_7, "7")
            .replace(REGEX_ROMAN_6, "6")
            .replace(REGEX_ROMAN_4, "4")
            .replace(REGEX_ROMAN_5, "5")
            .replace(REGEX_ROMAN_9, "9")
            .replace(REGEX_ROMAN_3, "3")
            .replace(REGEX_ROMAN_2, "2")
    }

    @Synchronized
    fun ensureIndex(movies: List<MediaItem>, series: List<MediaItem>) {
        val totalSize = movies.size + series.size
        // Empty input leaves any previous index untouched.
        if (totalSize == 0) return

        // Rebuild only when the playlist contents changed or the index is empty
        val checksum = (movies.hashCode() * 31) + series.hashCode()
        // List.hashCode combines element hash codes in order, so reordering items also changes
        // this value.
        if (checksum == lastPlaylistChecksum && directLookup.isNotEmpty()) {
            return
        }
        val start = System.currentTimeMillis()

        directLookup.clear()
        candidateList.clear()
        candidateList.ensureCapacity(totalSize)

        // Movies go first, so the substring scan in findMatch prefers a movie when both match.
        for (item in movies) indexOne(item)
        for (item in series) indexOne(item)

        lastPlaylistChecksum = checksum
        val end = System.currentTimeMillis()
        directLookup.size
    }

    private fun indexOne(item: MediaItem) {
        val clean = cleanTitle(item.title)
        // releaseYear wins when it parses as an integer, else the raw title's year, else the
        // cleaned title's.
        val year = item.releaseYear.toIntOrNull() ?: extractYear(item.title) ?: extractYear(clean)
        val normClean = normalize(clean)
        val normDigits = normalize(convertRomanNumerals(clean))
        val normTitle = normalize(item.title)

        val candidate = Candidate(item, normDigits, normClean, year)
        candidateList.add(candidate)

        if (normClean.isNotBlank()) {
            directLookup.getOrPut(normClean) { ArrayList(2) }.add(candidate)
        }
        if (normDigits.isNotBlank() && normDigits != normClean) {
            directLookup.getOrPut(normDigits) { ArrayList(2) }.add(candidate)
        }

        // The raw-title key keeps tag text, e.g. "[4K] Dune" adds "4kdune" besides "dune"; the
        // inequality checks stop one candidate being listed twice under one key.
        if (normTitle.isNotBlank() && normTitle != normClean && normTitle != normDigits) {
            directLookup.getOrPut(normTitle) { ArrayList(2) }.add(candidate)
        }
    }

    @Synchronized
    fun findMatch(title: String, fallbackTitle: String?, year: Int?): MediaItem? {
        val searchKeys = mutableListOf<Pair<String, String>>()

        if (!title.isBlank()) {
            val norm = normalize(title)
            val normRoman = normalize(convertRomanNumerals(title))
            searchKeys.add(norm to normRoman)
        }

        if (fallbackTitle != null && !fallbackTitle.isBlank() && !fallbackTitle.equals(title, true)) {
            val fNorm = normalize(fallbackTitle)
            val fNormRoman = normalize(convertRomanNumerals(fallbackTitle))
            searchKeys.add(fNorm to fNormRoman)
        }

        for ((norm, normRoman) in searchKeys) {
            // The digit form is looked up only when the plain key has no entry.
            val exactMatch = directLookup[norm] ?: directLookup[normRoman]
            if (exactMatch != null) {
                for (c in exactMatch) {
                    // A candidate passes when either year is unknown or they differ by at most
                    // one: searching 2010 accepts 2011 but not 2012; if none pass, later keys and
                    // the substring scan are tried.
                    if (year != null && c.year != null) {
                        if (abs(year - c.year) <= 1) return c.item
                    } else {
                        return c.item
                    }
                }
            }
        }

        for ((norm, normRoman) in searchKeys) {
            var bestNorm = norm
            // The digit form is the needle when it has at least five characters, e.g. "Rocky II"
            // searches "rocky2"; a needle under five characters skips this key.
            if (normRoman.length >= 5) {
                bestNorm = normRoman
            }

            if (bestNorm.length < 5) continue

            var bestMatch: Candidate? = null
            for (c in candidateList) {
                // The first candidate in index order containing the needle and passing the year
                // window wins.
                val matchesSubstring = c.normDigits.contains(bestNorm) || c.normClean.contains(bestNorm)
                if (matchesSubstring) {
                    if (year != null && c.year != null) {
                        if (abs(year - c.year) <= 1) {
                            bestMatch = c
                            break
                        }
                    } else {
                        bestMatch = c
                        break
                    }
                }
            }
            if (bestMatch != null) return bestMatch.item
        }

        return null
    }
}
