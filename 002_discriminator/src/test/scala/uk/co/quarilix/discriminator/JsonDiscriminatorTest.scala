/*
 * Checks with JUnit that JsonDiscriminator writes a Shape's fields plus a "type" field, and reads
 * through the Reads that "type" selects, returning JsError instead of throwing.
 */
package uk.co.quarilix.discriminator

import org.junit.Assert._
import org.junit.Test
import play.api.libs.json._

class JsonDiscriminatorTest {

  @Test def writesAddsOrReplacesTheDiscriminatorField(): Unit = {
    assertEquals(Json.obj("radius" -> 1.5, "type" -> "circle"),
      JsonDiscriminator.writes[Shape]("type")(Shape.writesBuilder).writes(Circle(1.5)))
    // The builder's fields already hold "type", and the discriminator value "new" overwrites
    // "old".
    assertEquals(Json.obj("type" -> "new"),
      JsonDiscriminator.writes[Unit]("type")(_ => ("new", Json.obj("type" -> "old"))).writes(()))
  }

  @Test def readsUsesTheChosenReadsOrFails(): Unit = {
    val reads = JsonDiscriminator.reads[Shape]("type")(Shape.readsBuilder)
    assertEquals(JsSuccess(Square(2)), reads.reads(Json.obj("type" -> "square", "side" -> 2)))
    assertEquals(JsError("'triangle' is not a valid discriminator value"), reads.reads(Json.obj("type" -> "triangle")))
    // A non-object, a missing "type" and a non-string "type" each yield an error.
    assertTrue(reads.reads(JsString("circle")).isError)
    assertTrue(reads.reads(Json.obj("radius" -> 1)).isError)
    assertTrue(reads.reads(Json.obj("type" -> 1)).isError)
  }

  @Test def formatReadsBackWhatItWrites(): Unit = {
    assertEquals(JsSuccess(Circle(1.5)), Shape.format.reads(Shape.format.writes(Circle(1.5))))
  }
}
