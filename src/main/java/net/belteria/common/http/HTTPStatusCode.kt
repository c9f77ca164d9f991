/*
 * Models an HTTP status code as a number plus an optional text label, and sorts it into a class
 * (informational, success, redirect, client error or server error) by numeric range. The companion
 * object predefines the common codes and groups them into one list per class. The allCodes
 * sequence chains those lists, and fromCode searches it. So fromCode returns a predefined
 * instance, with its label, when the number is listed, and a bare, label-less instance otherwise.
 * Because equality and hashing use the number alone, a looked-up instance and a hand-built one
 * with the same number compare equal.
 */
package net.belteria.common.http

data class HTTPStatusCode(val code: Int, val message: String? = null) {

    /**
     * Each class check is a plain range test on code, so a value outside 100..599, such as 0 or
     * 600, makes all five checks false.
     */
    val isInformational
        get() = code in 100..199

    val isSuccessful
        get() = code in 200..299

    val isRedirect
        get() = code in 300..399

    val isClientError
        get() = code in 400..499

    val isServerError
        get() = code in 500..599

    /**
     * With a label, 404 and "Not Found" give "404 - Not Found"; with a null label the result is
     * only the number, for example "299".
     */
    val codeWithMessage
        get() = "$code${message?.let { " - $it" } ?: ""}"

    // Status codes are equal by their number alone, the message is ignored.
    override fun equals(other: Any?): Boolean {
        // The data class would otherwise compare both constructor properties; this override keeps
        // only code, so copy(message = "x") still equals the source.
        if (this === other) return true
        if (other !is HTTPStatusCode) return false
        return code == other.code
    }

    /**
     * Kept consistent with equals: hashing only code lets instances that differ only in their
     * label collide as keys in hash sets and maps.
     */
    override fun hashCode() = code

    companion object {
        val Continue = HTTPStatusCode(100, "Continue")
        val Switching_Protocol = HTTPStatusCode(101, "Switching Protocol")
        val Processing = HTTPStatusCode(102, "Processing (WebDAV)")
        val Early_Hints = HTTPStatusCode(103, "Early Hints")

        val OK = HTTPStatusCode(200, "OK")
        val Created = HTTPStatusCode(201, "Created")
        val Accepted = HTTPStatusCode(202, "Accepted")
        val Non_Authoritative_Information = HTTPStatusCode(203, "Non-Authoritative Information")
        val No_Content = HTTPStatusCode(204, "No Content")
        val Reset_Content = HTTPStatusCode(205, "Reset Content")
        val Partial_Content = HTTPStatusCode(206, "Partial Content")
        val Multi_Status = HTTPStatusCode(207, "Multi-Status (WebDAV)")
        val Already_Reported = HTTPStatusCode(208, "Already Reported (WebDAV)")
        val IM_Used = HTTPStatusCode(226, "IM Used (HTTP Delta encoding)")

        val Multiple_Choice = HTTPStatusCode(300, "Multiple Choice")
        val Moved_Permanently = HTTPStatusCode(301, "Moved Permanently")
        val Found = HTTPStatusCode(302, "Found")
        val See_Other = HTTPStatusCode(303, "See Other")
        val Not_Modified = HTTPStatusCode(304, "Not Modified")
        val Use_Proxy = HTTPStatusCode(305, "Use Proxy")
        val unused = HTTPStatusCode(306, "unused")
        val Temporary_Redirect = HTTPStatusCode(307, "Temporary Redirect")
        val Permanent_Redirect = HTTPStatusCode(308, "Permanent Redirect")

        val Bad_Request = HTTPStatusCode(400, "Bad Request")
        val Unauthorized = HTTPStatusCode(401, "Unauthorized")
        val Payment_Required = HTTPStatusCode(402, "Payment Required ")
        val Forbidden = HTTPStatusCode(403, "Forbidden")
        val Not_Found = HTTPStatusCode(404, "Not Found")
        val Method_Not_Allowed = HTTPStatusCode(405, "Method Not Allowed")
        val Not_Acceptable = HTTPStatusCode(406, "Not Acceptable")
        val Proxy_Authentication_Required = HTTPStatusCode(407, "Proxy Authentication Required")
        val Request_Timeout = HTTPStatusCode(408, "Request Timeout")
        val Conflict = HTTPStatusCode(409, "Conflict")
        val Gone = HTTPStatusCode(410, "Gone")
        val Length_Required = HTTPStatusCode(411, "Length Required")
        val Precondition_Failed = HTTPStatusCode(412, "Precondition Failed")
        val Payload_Too_Large = HTTPStatusCode(413, "Payload Too Large")
        val URI_Too_Long = HTTPStatusCode(414, "URI Too Long")
        val Unsupported_Media_Type = HTTPStatusCode(415, "Unsupported Media Type")
        val Range_Not_Satisfiable = HTTPStatusCode(416, "Range Not Satisfiable")
        val Expectation_Failed = HTTPStatusCode(417, "Expectation Failed")
        val Im_a_teapot = HTTPStatusCode(418, "I'm a teapot")
        val Misdirected_Request = HTTPStatusCode(421, "Misdirected Request")
        val Unprocessable_Entity = HTTPStatusCode(422, "Unprocessable Entity (WebDAV)")
        val Locked = HTTPStatusCode(423, "Locked (WebDAV)")
        val Failed_Dependency = HTTPStatusCode(424, "Failed Dependency (WebDAV)")
        val Too_Early = HTTPStatusCode(425, "Too Early")
        val Upgrade_Required = HTTPStatusCode(426, "Upgrade Required")
        val Precondition_Required = HTTPStatusCode(428, "Precondition Required")
        val Too_Many_Requests = HTTPStatusCode(429, "Too Many Requests")
        val Request_Header_Fields_Too_Large = HTTPStatusCode(431, "Request Header Fields Too Large")
        val Unavailable_For_Legal_Reasons = HTTPStatusCode(451, "Unavailable For Legal Reasons")

        val Internal_Server_Error = HTTPStatusCode(500, "Internal Server Error")
        val Not_Implemented = HTTPStatusCode(501, "Not Implemented")
        val Bad_Gateway = HTTPStatusCode(502, "Bad Gateway")
        val Service_Unavailable = HTTPStatusCode(503, "Service Unavailable")
        val Gateway_Timeout = HTTPStatusCode(504, "Gateway Timeout")
        val HTTP_Version_Not_Supported = HTTPStatusCode(505, "HTTP Version Not Supported")
        val Variant_Also_Negotiates = HTTPStatusCode(506, "Variant Also Negotiates")
        val Insufficient_Storage = HTTPStatusCode(507, "Insufficient Storage (WebDAV)")
        val Loop_Detected = HTTPStatusCode(508, "Loop Detected (WebDAV)")
        val Not_Extended = HTTPStatusCode(510, "Not Extended")
        val Network_Authentication_Required = HTTPStatusCode(511, "Network Authentication Required")

        /**
         * Each list holds only the predefined codes of one class; the order of these lists fixes
         * the order in which allCodes yields, and fromCode scans, the entries.
         */
        val informationalCodes = listOf(Continue, Switching_Protocol, Processing, Early_Hints)
        val successfullCodes = listOf(OK, Created, Accepted, Non_Authoritative_Information, No_Content, Reset_Content, Partial_Content, Multi_Status, Already_Reported, IM_Used)
        val redirectCodes = listOf(Multiple_Choice, Moved_Permanently, Found, See_Other, Not_Modified, Use_Proxy, unused, Temporary_Redirect, Permanent_Redirect)
        val clientCodes = listOf(Bad_Request, Unauthorized, Payment_Required, Forbidden, Not_Found, Method_Not_Allowed, Not_Acceptable, Proxy_Authentication_Required, Request_Timeout, Conflict, Gone, Length_Required, Precondition_Failed, Payload_Too_Large, URI_Too_Long, Unsupported_Media_Type, Range_Not_Satisfiable, Expectation_Failed, Im_a_teapot, Misdirected_Request, Unprocessable_Entity, Locked, Failed_Dependency, Too_Early, Upgrade_Required, Precondition_Required, Too_Many_Requests, Request_Header_Fields_Too_Large, Unavailable_For_Legal_Reasons)
        val serverCodes = listOf(Internal_Server_Error, Not_Implemented, Bad_Gateway, Service_Unavailable, Gateway_Timeout, HTTP_Version_Not_Supported, Variant_Also_Negotiates, Insufficient_Storage, Loop_Detected, Not_Extended, Network_Authentication_Required)

        /**
         * A sequence builder reruns its block on every iteration, so each fromCode call walks the
         * lists again from the first informational entry.
         */
        val allCodes = sequence {
            yieldAll(informationalCodes)
            yieldAll(successfullCodes)
            yieldAll(redirectCodes)
            yieldAll(clientCodes)
            yieldAll(serverCodes)
        }

        /**
         * Returns the first predefined entry whose number matches, so fromCode(404) yields the
         * Not_Found object itself, with its label. A number not listed, such as 299, builds
         * HTTPStatusCode(299) with a null label; that instance still reports isSuccessful true and
         * compares equal to any other 299.
         */
        fun fromCode(code: Int) = allCodes.find { it.code == code }
                ?: HTTPStatusCode(code)
    }
}
