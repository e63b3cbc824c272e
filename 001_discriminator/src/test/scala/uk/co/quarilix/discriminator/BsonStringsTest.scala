/*
 * Checks with JUnit that BsonStrings maps a Boolean to and from the BSON strings "on" and "off",
 * and rejects any other token.
 */
package uk.co.quarilix.discriminator

import org.junit.Assert._
import org.junit.Test
import reactivemongo.bson._

class BsonStringsTest {

  /**
   * Map.get, eta-expanded, gives String => Option[Boolean], where None marks an unknown token.
   */
  private val builder = Map("on" -> true, "off" -> false).get _
  private val tokenExtractor = (v: Boolean) => if (v) "on" else "off"

  @Test def writerWritesTheToken(): Unit = {
    assertEquals(BSONString("on"), BsonStrings.writer(tokenExtractor).write(true))
  }

  @Test def readerBuildsTheValueOrRejectsTheToken(): Unit = {
    val reader = BsonStrings.reader(builder)
    assertEquals(false, reader.read(BSONString("off")))
    // The builder returns None for "maybe", so read throws.
    val e = assertThrows(classOf[IllegalStateException], () => reader.read(BSONString("maybe")))
    assertEquals("'maybe' is not a valid token", e.getMessage)
  }

  @Test def handlerReadsBackWhatItWrites(): Unit = {
    val handler = BsonStrings.handler(builder, tokenExtractor)
    assertEquals(true, handler.read(handler.write(true)))
  }
}
