/*
 * Maps lowercase two-letter codes to flag drawable resource ids in a map that is filled once, when
 * the object is first used, and only read after that.
 */
package app.ui.misc

import androidx.collection.ArrayMap
import by.bertel.taxi2266.client.R

object CountryFlags {

  /**
   * Keys are matched exactly and case-sensitively, so "RU" finds nothing while "ru" does.
   */
  private val flagsByCode = ArrayMap<String, Int>()

  init {
    flagsByCode["cz"] = R.drawable.flag_cz
    flagsByCode["cy"] = R.drawable.ic_cy
    flagsByCode["ca"] = R.drawable.flag_ca
    flagsByCode["ae"] = R.drawable.flag_ae
    flagsByCode["ru"] = R.drawable.flag_ru
    flagsByCode["ua"] = R.drawable.flag_ua
    flagsByCode["by"] = R.drawable.flag_by
    flagsByCode["be"] = R.drawable.flag_be
    flagsByCode["kz"] = R.drawable.flag_kz
    // "kk" shares the flag_kz drawable with "kz", and "ka" below shares flag_ge with "ge", so one
    // drawable can have several keys.
    flagsByCode["kk"] = R.drawable.flag_kz
    flagsByCode["us"] = R.drawable.flag_us
    flagsByCode["en"] = R.drawable.flag_en
    flagsByCode["tr"] = R.drawable.flag_tr
    flagsByCode["az"] = R.drawable.flag_az
    flagsByCode["uz"] = R.drawable.flag_uz
    flagsByCode["md"] = R.drawable.flag_md
    flagsByCode["am"] = R.drawable.flag_am
    flagsByCode["iq"] = R.drawable.flag_iq
    flagsByCode["ge"] = R.drawable.flag_ge
    flagsByCode["ka"] = R.drawable.flag_ge
    flagsByCode["ro"] = R.drawable.flag_ro
    flagsByCode["bg"] = R.drawable.flag_bg
    flagsByCode["ee"] = R.drawable.flag_ee
    flagsByCode["de"] = R.drawable.flag_de
    flagsByCode["kg"] = R.drawable.flag_kg
    flagsByCode["lt"] = R.drawable.flag_lt
    flagsByCode["lv"] = R.drawable.flag_lv
    flagsByCode["my"] = R.drawable.flag_my
    flagsByCode["pl"] = R.drawable.flag_pl
    flagsByCode["tj"] = R.drawable.flag_tj
  }

  /**
   * Returns null for any code not registered above, so callers must handle a missing flag.
   */
  fun getFlagResId(code: String): Int? = flagsByCode[code]
}
