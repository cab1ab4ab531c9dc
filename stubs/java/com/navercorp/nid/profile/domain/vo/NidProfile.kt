// Stand-in for Naver login SDK (not served here): the profile answer, with the member's details.
package com.navercorp.nid.profile.domain.vo

data class NidProfile(val resultCode: String, val message: String, val profile: NidProfileDetail)
