/*
 * Makes one real HTTP round trip per test through BaseClientService to a local MockWebServer, then
 * checks what the applySubscribeTycheVo transformer turns the answer into. A 200 answer fills
 * externalcode and the parsed externaldata and leaves errorcode null. A 404 answer arrives as an
 * ordinary item whose errorcode holds the body. Each test queues exactly one response before it
 * calls.
 */
package com.bralerio.antsports.service

import com.bralerio.antsports.extension.GetIPVo
import com.bralerio.antsports.service.webservice.BaseClientService
import com.zentevel.portal.service.webservice.GetIP.GetIPApiService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * applySubscribeTycheVo: every screen reads externalcode/externaldata/errorcode from it.
 */
class BaseClientServiceTest {
    private val server = MockWebServer()
    private val client = BaseClientService()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The service's base URL is the mock server's root, so getIPConfig lands there. blockingFirst
     * waits for the first item, which is an item even for the 404.
     */
    private fun call() = client.applyTycheClientService(server.url("/").toString())
        .create(GetIPApiService::class.java).getIPConfig()
        .compose(client.applySubscribeTycheVo<GetIPVo>())
        .blockingFirst()

    @Test
    fun successCarriesCodeAndBody() {
        server.enqueue(MockResponse().setBody("""{"ip":"127.0.0.1"}"""))
        val vo = call()
        assertEquals(200, vo.externalcode)
        assertEquals("127.0.0.1", vo.externaldata?.ip)
        assertNull(vo.errorcode)
    }

    @Test
    fun httpErrorArrivesAsItemWithCodeAndMessage() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("no such user"))
        val vo = call()
        assertEquals(404, vo.externalcode)
        assertNull(vo.externaldata)
        assertEquals("no such user", vo.errorcode)
    }
}
