/*
 * Holds one qualification record that Gson fills from JSON, mapping keys such as "_id" and
 * "created_at" onto fields, and is Serializable for Java object serialization.
 */
package asia.smallworld.Data.model.Resources

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and a key missing
 * from the JSON leaves its field as an empty string.
 */
data class Qualification (

    @field:SerializedName("created_at") var createdAt : String = "",
    @field:SerializedName("date") var date : String = "",
    @field:SerializedName("description") var description : String = "",
    @field:SerializedName("_id") var id : String = "",
    @field:SerializedName("name") var name : String = "",
    @field:SerializedName("resumeID") var resumeID : String = "",
    @field:SerializedName("updated_at") var updatedAt : String = ""

):Serializable
