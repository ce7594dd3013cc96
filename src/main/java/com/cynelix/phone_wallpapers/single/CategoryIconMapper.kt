/*
 * Turns a string key into an Android drawable resource ID through one top-level function, so
 * callers can show an icon without knowing resource names. A fixed prefix is checked first and
 * takes priority over everything else. Otherwise the key must exactly equal one of the listed
 * decimal strings, and every other key falls back to the same drawable as "0". The function keeps
 * no state and caches nothing, so calls can come from anywhere in any order.
 */
package com.cynelix.phone_wallpapers.single

import com.cynelix.phone_wallpapers.R
import kotlin.text.startsWith

/**
 * Returns a value from R.drawable, which the Android build generates, so each branch below
 * compiles only if a drawable with that name exists in the resources. No input ends in an
 * exception or null: every string, including an empty one, yields a resource ID. Because the
 * fallback is ic_0, a caller cannot tell an unknown key from the key "0" by the returned value
 * alone.
 */
fun mapCategoryIcon(iconIndex: String): Int {
    // Runs before the table so a prefixed key never reaches it; for example
    // "SIMILAR_WALLPAPERS_12" returns ic_similar even though "12" has its own icon. The match is
    // case-sensitive, so "similar_wallpapers_1" skips this line, matches no branch below and ends
    // on ic_0.
    if (iconIndex.startsWith("SIMILAR_WALLPAPERS_")) return R.drawable.ic_similar
    // Compares whole strings, not numbers: "42" gives ic_42, but "042", " 42" or "42.0" match
    // nothing and give ic_0. The listed keys cover 0 to 82, 84 to 99, 101 to 137 and 143. Keys
    // such as "83", "100" or "138" have no branch and also fall to ic_0. Every key appears only
    // once, so the order of the branches does not change any result. A new icon can be added
    // anywhere in the list as a "N" -> R.drawable.ic_N pair, once the matching drawable exists.
    return when(iconIndex) {
                "0" -> R.drawable.ic_0
                "1" -> R.drawable.ic_1
                "2" -> R.drawable.ic_2
                "3" -> R.drawable.ic_3
                "4" -> R.drawable.ic_4
                "5" -> R.drawable.ic_5
                "6" -> R.drawable.ic_6
                "7" -> R.drawable.ic_7
                "8" -> R.drawable.ic_8
                "9" -> R.drawable.ic_9
                "90" -> R.drawable.ic_90
                "91" -> R.drawable.ic_91
                "92" -> R.drawable.ic_92
                "93" -> R.drawable.ic_93
                "94" -> R.drawable.ic_94
                "95" -> R.drawable.ic_95
                "96" -> R.drawable.ic_96
                "97" -> R.drawable.ic_97
                "98" -> R.drawable.ic_98
                "99" -> R.drawable.ic_99
                "101" -> R.drawable.ic_101
                "102" -> R.drawable.ic_102
                "103" -> R.drawable.ic_103
                "104" -> R.drawable.ic_104
                "105" -> R.drawable.ic_105
                "106" -> R.drawable.ic_106
                "107" -> R.drawable.ic_107
                "108" -> R.drawable.ic_108
                "109" -> R.drawable.ic_109
                "110" -> R.drawable.ic_110
                "111" -> R.drawable.ic_111
                "112" -> R.drawable.ic_112
                "113" -> R.drawable.ic_113
                "114" -> R.drawable.ic_114
                "115" -> R.drawable.ic_115
                "116" -> R.drawable.ic_116
                "117" -> R.drawable.ic_117
                "118" -> R.drawable.ic_118
                "119" -> R.drawable.ic_119
                "120" -> R.drawable.ic_120
                "121" -> R.drawable.ic_121
                "122" -> R.drawable.ic_122
                "123" -> R.drawable.ic_123
                "124" -> R.drawable.ic_124
                "125" -> R.drawable.ic_125
                "126" -> R.drawable.ic_126
                "127" -> R.drawable.ic_127
                "128" -> R.drawable.ic_128
                "129" -> R.drawable.ic_129
                "130" -> R.drawable.ic_130
                "131" -> R.drawable.ic_131
                "132" -> R.drawable.ic_132
                "133" -> R.drawable.ic_133
                "134" -> R.drawable.ic_134
                "135" -> R.drawable.ic_135
                "136" -> R.drawable.ic_136
                "137" -> R.drawable.ic_137
                "143" -> R.drawable.ic_143
                "10" -> R.drawable.ic_10
                "11" -> R.drawable.ic_11
                "12" -> R.drawable.ic_12
                "13" -> R.drawable.ic_13
                "14" -> R.drawable.ic_14
                "15" -> R.drawable.ic_15
                "16" -> R.drawable.ic_16
                "17" -> R.drawable.ic_17
                "18" -> R.drawable.ic_18
                "19" -> R.drawable.ic_19
                "20" -> R.drawable.ic_20
                "21" -> R.drawable.ic_21
                "22" -> R.drawable.ic_22
                "23" -> R.drawable.ic_23
                "24" -> R.drawable.ic_24
                "25" -> R.drawable.ic_25
                "26" -> R.drawable.ic_26
                "27" -> R.drawable.ic_27
                "28" -> R.drawable.ic_28
                "29" -> R.drawable.ic_29
                "30" -> R.drawable.ic_30
                "31" -> R.drawable.ic_31
                "32" -> R.drawable.ic_32
                "33" -> R.drawable.ic_33
                "34" -> R.drawable.ic_34
                "35" -> R.drawable.ic_35
                "36" -> R.drawable.ic_36
                "37" -> R.drawable.ic_37
                "38" -> R.drawable.ic_38
                "39" -> R.drawable.ic_39
                "40" -> R.drawable.ic_40
                "41" -> R.drawable.ic_41
                "42" -> R.drawable.ic_42
                "43" -> R.drawable.ic_43
                "44" -> R.drawable.ic_44
                "45" -> R.drawable.ic_45
                "46" -> R.drawable.ic_46
                "47" -> R.drawable.ic_47
                "48" -> R.drawable.ic_48
                "49" -> R.drawable.ic_49
                "50" -> R.drawable.ic_50
                "51" -> R.drawable.ic_51
                "52" -> R.drawable.ic_52
                "53" -> R.drawable.ic_53
                "54" -> R.drawable.ic_54
                "55" -> R.drawable.ic_55
                "56" -> R.drawable.ic_56
                "57" -> R.drawable.ic_57
                "58" -> R.drawable.ic_58
                "59" -> R.drawable.ic_59
                "60" -> R.drawable.ic_60
                "61" -> R.drawable.ic_61
                "62" -> R.drawable.ic_62
                "63" -> R.drawable.ic_63
                "64" -> R.drawable.ic_64
                "65" -> R.drawable.ic_65
                "66" -> R.drawable.ic_66
                "67" -> R.drawable.ic_67
                "68" -> R.drawable.ic_68
                "69" -> R.drawable.ic_69
                "70" -> R.drawable.ic_70
                "71" -> R.drawable.ic_71
                "72" -> R.drawable.ic_72
                "73" -> R.drawable.ic_73
                "74" -> R.drawable.ic_74
                "75" -> R.drawable.ic_75
                "76" -> R.drawable.ic_76
                "77" -> R.drawable.ic_77
                "78" -> R.drawable.ic_78
                "79" -> R.drawable.ic_79
                "80" -> R.drawable.ic_80
                "81" -> R.drawable.ic_81
                "82" -> R.drawable.ic_82
                "84" -> R.drawable.ic_84
                "85" -> R.drawable.ic_85
                "86" -> R.drawable.ic_86
                "87" -> R.drawable.ic_87
                "88" -> R.drawable.ic_88
                "89" -> R.drawable.ic_89
        else -> R.drawable.ic_0
    }

}
