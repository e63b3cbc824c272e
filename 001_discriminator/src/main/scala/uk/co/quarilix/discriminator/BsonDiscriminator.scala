package uk.co.quarilix.discriminator

import reactivemongo.bson._

object BsonDiscriminator {

  /**
    * A utility method to build a [[BSONDocumentWriter]] that adds a discriminator field.
    *
    * @param discriminatorFieldName The name of the field to store the discriminator value in.
    * @param writerBuilder          A function that given a value can work out which {@link BSONDocumentWriter} to use.
    * @tparam V The type of value to write.
    */
  def writer[V](discriminatorFieldName: String)(writerBuilder: V => (String, BSONDocument)): BSONDocumentWriter[V] = {
    (v: V) => {
      val (discriminatorFieldValue, bsonDocument) = writerBuilder(v)
      // The discriminator field is appended after the fields the builder produced.
      bsonDocument ++ BSONElement.provided(discriminatorFieldName -> BSONString(discriminatorFieldValue))
    }
  }

  /**
    * A utility method to build a [[BSONDocumentReader]] that uses a field that contains a discriminator value.
    *
    * @param discriminatorFieldName The name of the field that contains the discriminator value.
    * @param readerBuilder          A builder that turns a discriminator value into a [[BSONDocumentReader]] for the actual type required.
    * @tparam V The type to deserialise.
    */
  def reader[V](discriminatorFieldName: String)(readerBuilder: PartialFunction[String, BSONDocument => V]): BSONDocumentReader[V] = {
    (bson: BSONDocument) => {
      def fullReaderBuilder(discriminatorFieldValue: String) = {
        // lift turns a value the partial function does not cover into a Failure holding an
        // IllegalStateException, rather than a MatchError.
        readerBuilder.lift(discriminatorFieldValue).
          toRight(new IllegalStateException(s"$discriminatorFieldValue is not a valid discriminator value.")).
          toTry
      }
      val tryValue = for {
        // A missing or non-string discriminator field fails here, before any reader is looked up.
        discriminatorFieldValue <- bson.getAsTry[String](discriminatorFieldName)
        reader <- fullReaderBuilder(discriminatorFieldValue)
      } yield {
        // The chosen reader is given the whole document, discriminator field included.
        reader(bson)
      }
      // Any failure above is rethrown here, so read throws instead of returning a Try.
      tryValue.get
    }
  }

  /**
    * A helper method to create a [[BSONDocumentHandler]] that adds a discriminator field.
    *
    * @param discriminatorFieldName The name of the field to store the discriminator value in.
    * @param readerBuilder          A function that given a discriminator value can work out which {@link BSONDocumentReader} to use.
    * @param writerBuilder          A function that given a value can work out which {@link BSONDocumentWriter} to use.
    * @tparam V The type to read and write.
    */
  def handler[V](discriminatorFieldName: String)(readerBuilder: PartialFunction[String, BSONDocument => V], writerBuilder: V => (String, BSONDocument)): BSONDocumentHandler[V] = {
    val reader = this.reader[V](discriminatorFieldName)(readerBuilder)
    val writer = this.writer[V](discriminatorFieldName)(writerBuilder)
    BSONDocumentHandler[V](reader.read _, writer.write _)
  }

}
