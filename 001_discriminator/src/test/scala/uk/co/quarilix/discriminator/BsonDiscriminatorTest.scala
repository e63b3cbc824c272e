/*
 * Checks with JUnit that BsonDiscriminator writes a Shape's fields followed by a "type" string,
 * and reads a document by passing it whole to the reader that its "type" selects, failing
 * otherwise.
 */
package uk.co.quarilix.discriminator

import org.junit.Assert._
import org.junit.Test
import reactivemongo.bson._
import reactivemongo.bson.exceptions.DocumentKeyNotFound

class BsonDiscriminatorTest {

  @Test def writerAppendsTheDiscriminatorAfterTheBuildersFields(): Unit = {
    // Circle(1.5) builds ("circle", {radius: 1.5}), so the expected element order is radius, then
    // type.
    val doc = BsonDiscriminator.writer[Shape]("type")(Shape.writerBuilder).write(Circle(1.5))
    assertEquals(List(BSONElement("radius", BSONDouble(1.5)), BSONElement("type", BSONString("circle"))), doc.elements.toList)
  }

  @Test def readerGivesTheWholeDocumentToTheChosenReader(): Unit = {
    val doc = BSONDocument("type" -> "a", "x" -> 1)
    assertSame(doc, BsonDiscriminator.reader[BSONDocument]("type") { case "a" => identity }.read(doc))
  }

  @Test def readerFailsOnAnUnknownOrMissingDiscriminator(): Unit = {
    var lookedUp = false
    // The guard sets the flag whenever the partial function is consulted with a value.
    val reader = BsonDiscriminator.reader[Shape]("type")({ case v if { lookedUp = true; v == "circle" } => _ => Circle(1) })

    val unknown = assertThrows(classOf[IllegalStateException], () => reader.read(BSONDocument("type" -> "triangle")))
    assertEquals("triangle is not a valid discriminator value.", unknown.getMessage)

    lookedUp = false
    // Without a "type" key the read throws before the partial function is consulted, so the flag
    // stays false.
    assertThrows(classOf[DocumentKeyNotFound], () => reader.read(BSONDocument("radius" -> 1.0)))
    assertFalse(lookedUp)
  }

  @Test def handlerReadsBackWhatItWrites(): Unit = {
    assertEquals(Square(2), Shape.handler.read(Shape.handler.write(Square(2))))
  }
}
