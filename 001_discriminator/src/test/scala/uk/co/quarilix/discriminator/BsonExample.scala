package uk.co.quarilix.discriminator

import java.time.DayOfWeek

import reactivemongo.bson._

import scala.util.Try

sealed trait Shape
case class Circle(radius: Double) extends Shape
case class Square(side: Double) extends Shape

object Shape {

  /** Picks the reader for each discriminator value of a [[Shape]]. */
  val readerBuilder: PartialFunction[String, BSONDocument => Shape] = {
    case "circle" => doc => Circle(doc.getAs[Double]("radius").get)
    case "square" => doc => Square(doc.getAs[Double]("side").get)
  }

  /** Gives the discriminator value and the fields of a [[Shape]]. */
  val writerBuilder: Shape => (String, BSONDocument) = {
    case Circle(radius) => ("circle", BSONDocument("radius" -> radius))
    case Square(side) => ("square", BSONDocument("side" -> side))
  }

  implicit val handler: BSONDocumentHandler[Shape] = BsonDiscriminator.handler[Shape]("type")(readerBuilder, writerBuilder)
}

/**
  * Writes a [[Shape]] with [[BsonDiscriminator.handler]] and a [[DayOfWeek]] with [[BsonStrings.handler]], and reads
  * both back.
  */
object BsonExample extends App {

  for (shape <- Seq[Shape](Circle(1.5), Square(2))) {
    val doc = Shape.handler.write(shape)
    println(s"written: ${BSONDocument.pretty(doc)}  read back: ${Shape.handler.read(doc)}")
  }

  val dayHandler = BsonStrings.handler[DayOfWeek](token => Try(DayOfWeek.valueOf(token)).toOption, _.name)
  val token = dayHandler.write(DayOfWeek.MONDAY)
  println(s"written: $token  read back: ${dayHandler.read(token)}")
}
