/*
 * Has no fields, so Gson keeps only whether the object was present and discards its contents.
 */
package com.aldemex.persibpass.content.topics;

public class ContentCategory  {
}
