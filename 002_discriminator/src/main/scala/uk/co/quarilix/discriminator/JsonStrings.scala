/*
 * Maps a type to and from a bare JSON string, with the caller converting each value to its token
 * and back.
 */
package uk.co.quarilix.discriminator

import play.api.libs.json._

object JsonStrings {

  def writes[V](tokenExtractor: V => String): Writes[V] = {
    new Writes[V] { override def writes(o: V) = Json.toJson(tokenExtractor(o)) }
  }

  def reads[V](builder: String => Option[V]): Reads[V] = {

    def readsResultBuilder(token: String): JsResult[V] = {
      builder(token) match {
        case Some(value) => JsSuccess(value)
        case None => JsError(JsonValidationError(s"'$token' is not a valid token"))
      }
    }

    new Reads[V] {
      override def reads(json: JsValue) = {
        // Non-string JSON fails before builder runs, and a token that builder rejects, such as
        // "x", fails as 'x' is not a valid token.
        json.validate[String].flatMap(readsResultBuilder)
      }
    }
  }

  def format[V](builder: String => Option[V], tokenExtractor: V => String): Format[V] = {
    Format(reads(builder), writes(tokenExtractor))
  }
}
