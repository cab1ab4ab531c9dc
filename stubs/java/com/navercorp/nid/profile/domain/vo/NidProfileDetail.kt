// Stand-in for Naver login SDK (not served here): the member's id, e-mail and name.
package com.navercorp.nid.profile.domain.vo

data class NidProfileDetail(val id: String, val email: String? = null, val name: String? = null)
