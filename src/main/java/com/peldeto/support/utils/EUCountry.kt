package com.peldeto.support.utils

/**
 * Constant names are the codes isEuCountry matches. EL and UK sit beside GR and GB, so both forms
 * of those codes match.
 */
enum class EUCountry {
    AL,    // Albania
  AD,    // Andorra
  AT,    // Austria
  BY,    // Belarus
  BE,    // Belgium
  BA,    // Bosnia and Herzegovina
  BG,    // Bulgaria
  HR,    // Croatia
  CY,    // Cyprus
  CZ,    // Czech Republic
  DK,	// Denmark
  EE,    // Estonia
  FO,    // Faroe Islands
  FI,    // Finland
  FR,    // France
  DE,    //Germany
  GI,    //Gibraltar
  GR,    //Greece
  HU,    //Hungary
  IS,    //Iceland
  IE,    //Ireland
  IM,    //Isle of Man
  IT,    //Italy
  LV,    //Latvia
  LI,    //Liechtenstein
  LT,    //Lithuania
  LU,    //Luxembourg
  MK,    //Macedonia
  MT,    //Malta
  MD,    //Moldova
  MC,    //Monaco
  ME,    //Montenegro
  NL,    //Netherlands
  NO,    //Norway
  PL,    //Poland
  PT,    //Portugal
  RO,    //Romania
  SM,    //San Marino
  RS,    //Serbia
  SK,    //Slovakia
  SI,    //Slovenia
  ES,    //Spain
  SE,    //Sweden
  CH,    //Switzerland
  GB,    //United Kingdom
  VA,    //Vatican City
  EL,    //Greece
  UK;		//United Kingdom

    companion object {
        /**
         * Compares ignoring case, so "de" and "DE" both return true; any other string, such as a
         * full country name, returns false.
         */
        fun isEuCountry(s: String): Boolean {
            return EUCountry.values()
                    .any { it -> it.name.equals(s, ignoreCase = true) }
        }
    }
}
