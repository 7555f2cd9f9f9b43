/*
 * Checks three things in ExpiryParser: how it turns an expiry value into an AccountStatus and a
 * display value, how it looks for an expiry in headers before the URL, and how it pulls Xtream
 * credentials from a playlist URL. All inputs are plain strings, so no Android context is needed.
 */
package com.ralretia.player.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExpiryParserTest {
    @Test
    fun readsDatesLifetimeAndNothing() {
        // A date-time or plain date is VALID_DATE and is shown as its date. "Lifetime" and the
        // large Unix time are UNLIMITED. Zero and a date long past give NOT_SPECIFIED, and "Not
        // Connected" gives NOT_CONNECTED.
        assertEquals(AccountStatus.VALID_DATE, ExpiryParser.parseExpiryInfo("2031-05-04 10:00:00").status)
        assertEquals("2031-05-04", ExpiryParser.parseExpiryInfo("2031-05-04").displayValue)
        assertEquals("Unlimited", ExpiryParser.parseExpiryInfo("Lifetime").displayValue)
        assertEquals(AccountStatus.UNLIMITED, ExpiryParser.parseExpiryInfo("4102444800").status)
        assertEquals(AccountStatus.NOT_SPECIFIED, ExpiryParser.parseExpiryInfo("0").status)
        assertEquals(AccountStatus.NOT_SPECIFIED, ExpiryParser.parseExpiryInfo("1990-01-01").status)
        assertEquals(AccountStatus.NOT_CONNECTED, ExpiryParser.parseExpiryInfo("Not Connected").status)
    }

    @Test
    fun readsUnixTimesFrom2036AsDates() {
        // Unix times of this size are read as calendar dates, not as unlimited.
        assertEquals("2036-07-18", ExpiryParser.parseExpiryInfo("2100000000").displayValue)
        assertEquals(AccountStatus.VALID_DATE, ExpiryParser.parseExpiryInfo("2090000000").status)
    }

    @Test
    fun findsExpiryInHeadersBeforeUrlAndSkipsUnusableValues() {
        val headers = linkedMapOf("X-Expire" to "garbage", "x-exp-date" to "2030-01-02")
        // A header value wins over the URL's exp parameter, and an unreadable header value is
        // skipped, so the next header's date is returned. With no headers, exp is found even after
        // another parameter. With neither source, the result is null.
        assertEquals("2030-01-02", ExpiryParser.findExpiry(headers, "http://h/get.php?exp=2029-01-01"))
        assertEquals("2029-01-01", ExpiryParser.findExpiry(linkedMapOf(), "http://h/get.php?a=1&exp=2029-01-01"))
        assertNull(ExpiryParser.findExpiry(linkedMapOf(), "http://h/get.php"))
    }

    @Test
    fun readsCredentialsFromQueryOrLivePath() {
        // Credentials come either from the username and password query parameters,
        // percent-decoded, with the base URL keeping its port, or from the two path segments after
        // /live/. A plain .m3u path gives null.
        val q = ExpiryParser.parseCredentials("http://panel.test:8080/get.php?username=a%40b&password=p&type=m3u")!!
        assertEquals(XtreamCredentials("http://panel.test:8080", "a@b", "p"), q)
        val live = ExpiryParser.parseCredentials("http://panel.test/live/u1/p1/55.ts")!!
        assertEquals(XtreamCredentials("http://panel.test", "u1", "p1"), live)
        assertNull(ExpiryParser.parseCredentials("http://panel.test/list.m3u"))
    }
}
