/*
 * Builds Play JSON readers and writers for types told apart by one string field inside the JSON
 * object. Writing adds the tag returned by the caller's builder to the object it returns. Reading
 * fetches that tag and uses it to pick which caller-supplied reader decodes the object, and format
 * joins both into one OFormat.
 */
package uk.co.quarilix.discriminator

import play.api.libs.json._

object JsonDiscriminator {

  def writes[V](discriminatorFieldName: String)(
    writesBuilder: V => (String, JsObject)): OWrites[V] = {

    new OWrites[V] {
      override def writes(v: V): JsObject = {
        val (discriminatorFieldValue, jsObj) = writesBuilder(v)
        // If jsObj already holds a field with this name, it is replaced, so the returned tag wins.
        jsObj + (discriminatorFieldName -> JsString(discriminatorFieldValue))
      }
    }
  }

  def reads[V](discriminatorFieldName: String)(
    readsBuilder: PartialFunction[String, JsObject => JsResult[V]]): Reads[V] = {

    new Reads[V] {
      override def reads(json: JsValue): JsResult[V] = {

        def readsResultBuilder(discriminatorFieldValue: String, jsObj: JsObject): JsResult[V] = {
          readsBuilder.lift(discriminatorFieldValue) match {
            case Some(f) => f(jsObj)
            case None => JsError(JsonValidationError(s"'$discriminatorFieldValue' is not a valid discriminator value"))
          }
        }

        for {
          jsObj <- json.validate[JsObject]
          // A non-object value, a missing field or a non-string tag fails here, before any reader
          // is chosen.
          discriminatorFieldValue <- (jsObj \ discriminatorFieldName).validate[String]
          result <- readsResultBuilder(discriminatorFieldValue, jsObj)
        } yield result
      }
    }
  }

  def format[V](discriminatorFieldName: String)(
    readsBuilder: PartialFunction[String, JsObject => JsResult[V]],
    writesBuilder: V => (String, JsObject)): OFormat[V] = {

    OFormat(reads(discriminatorFieldName)(readsBuilder).reads _, writes(discriminatorFieldName)(writesBuilder).writes _)
  }
}
