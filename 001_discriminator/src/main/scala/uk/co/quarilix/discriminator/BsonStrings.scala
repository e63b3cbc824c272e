package uk.co.quarilix.discriminator

import reactivemongo.bson._

object BsonStrings {

  /**
    * A utility method to build a [[BSONWriter]] that writes strings out.
    * @param tokenExtractor A function that can turn a value into a string.
    * @tparam V The type of value to write
    * @return A [[BSONWriter]] that writes strings out for values.
    */
  def writer[V](tokenExtractor: V => String): BSONWriter[V, BSONString] = {
    (t: V) => BSONString(tokenExtractor(t))
  }

  /**
    * A utility method to build a [[BSONReader]] that reads string values in and converts them into value.
    * @param builder A builder that turns a string into a value.
    * @tparam V The type of value to read.
    * @return A [[BSONReader]] that can read values from strings.
    */
  def reader[V](builder: String => Option[V]): BSONReader[BSONString, V] = {
    (bson: BSONString) => {
      val token = bson.value
      // A token the builder maps to None throws an IllegalStateException that quotes it, e.g.
      // 'foo' is not a valid token.
      builder(token).getOrElse(throw new IllegalStateException(s"'$token' is not a valid token"))
    }
  }

  /**
    * A helper method to create a [[BSONHandler]]
    * @param builder A builder that turns a string into a value.
    * @param tokenExtractor A function that can turn a value into a string.
    * @tparam V The type of value to handle
    */
  def handler[V](builder: String => Option[V], tokenExtractor: V => String): BSONHandler[BSONString, V] = {
    val reader = this.reader[V](builder)
    val writer = this.writer[V](tokenExtractor)
    // For values to round-trip, builder must return Some for every string tokenExtractor can
    // produce; otherwise reading back a written value throws.
    BSONHandler[BSONString, V](reader.read _, writer.write _)
  }
}
