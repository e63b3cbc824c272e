/*
 * Checks with JUnit that JsonStrings maps a Boolean to and from the JSON strings "on" and "off",
 * failing on other tokens and on non-strings.
 */
package uk.co.quarilix.discriminator

import org.junit.Assert._
import org.junit.Test
import play.api.libs.json._

class JsonStringsTest {

  private val builder = Map("on" -> true, "off" -> false).get _
  private val tokenExtractor = (v: Boolean) => if (v) "on" else "off"

  @Test def writesWritesTheToken(): Unit = {
    assertEquals(JsString("on"), JsonStrings.writes(tokenExtractor).writes(true))
  }

  @Test def readsBuildsTheValueOrFails(): Unit = {
    val reads = JsonStrings.reads(builder)
    assertEquals(JsSuccess(false), reads.reads(JsString("off")))
    // Unlike the BSON reader, an unknown token here yields a JsError instead of an exception.
    assertEquals(JsError("'maybe' is not a valid token"), reads.reads(JsString("maybe")))
    assertTrue(reads.reads(JsNumber(1)).isError)
  }

  @Test def formatReadsBackWhatItWrites(): Unit = {
    val format = JsonStrings.format(builder, tokenExtractor)
    assertEquals(JsSuccess(true), format.reads(format.writes(true)))
  }
}
