package activityresult

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import common.ParcelableCreator

/** Contains the result of an Activity. Immutable. */
class ActivityResult : Parcelable {
  /** The result code that activity has returned. */
  val resultCode: Int

  /** An intent that contains extra data returned by the activity. Can be null. */
  val data: Intent?

  constructor(data: Intent?, resultCode: Int) {
    this.data = data
    this.resultCode = resultCode
  }

  override fun describeContents(): Int = 0
  override fun toString(): String =
    "ActivityResult{" +
      "resultCode=" +
      when (resultCode) {
        // Known codes print by name; any other code prints as its number.
        Activity.RESULT_OK -> "RESULT_OK"
        Activity.RESULT_CANCELED -> "RESULT_CANCELED"
        else -> resultCode.toString()
      } +
      ", data=" +
      data +
      '}'

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeInt(resultCode)
      // A presence flag precedes the intent so a reader can tell null data apart; the intent bytes
      // follow only when the flag is 1.
      writeInt(if (data == null) 0 else 1)
      data?.writeToParcel(this, flags)
    }
  }

  companion object {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val CREATOR: Parcelable.Creator<ActivityResult> =
      ParcelableCreator(9) as Parcelable.Creator<ActivityResult>
  }
}
