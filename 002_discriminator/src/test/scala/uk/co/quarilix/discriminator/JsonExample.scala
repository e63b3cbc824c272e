package uk.co.quarilix.discriminator

import java.time.DayOfWeek

import play.api.libs.json._

import scala.util.Try

sealed trait Shape
case class Circle(radius: Double) extends Shape
case class Square(side: Double) extends Shape

object Shape {

  /** Picks the reads for each discriminator value of a [[Shape]]. */
  val readsBuilder: PartialFunction[String, JsObject => JsResult[Shape]] = {
    case "circle" => obj => (obj \ "radius").validate[Double].map(Circle(_))
    case "square" => obj => (obj \ "side").validate[Double].map(Square(_))
  }

  /** Gives the discriminator value and the fields of a [[Shape]]. */
  val writesBuilder: Shape => (String, JsObject) = {
    case Circle(radius) => ("circle", Json.obj("radius" -> radius))
    case Square(side) => ("square", Json.obj("side" -> side))
  }

  implicit val format: OFormat[Shape] = JsonDiscriminator.format[Shape]("type")(readsBuilder, writesBuilder)
}

/**
  * Writes a [[Shape]] with [[JsonDiscriminator.format]] and a [[DayOfWeek]] with [[JsonStrings.format]], and reads
  * both back.
  */
object JsonExample extends App {

  for (shape <- Seq[Shape](Circle(1.5), Square(2))) {
    val json = Json.toJson(shape)
    println(s"written: $json  read back: ${json.validate[Shape]}")
  }

  val dayFormat = JsonStrings.format[DayOfWeek](token => Try(DayOfWeek.valueOf(token)).toOption, _.name)
  val token = dayFormat.writes(DayOfWeek.MONDAY)
  println(s"written: $token  read back: ${dayFormat.reads(token)}")
}
