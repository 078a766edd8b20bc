/*
 * Checks the app's server access and XML parsing under Robolectric. BandiServiceImpl is tested
 * while the rule's stub server runs: a synchronous fetch of the version-check list and raw body,
 * an asynchronous fetch that reports through a Handler, and the empty result left once the server
 * is stopped. XmlParserUtil is tested on inline objectList documents, turning them into a list of
 * maps or one merged map.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.selvirix.service.BandiService;
import com.selvirix.service.BandiServiceImpl;
import com.selvirix.util.XmlParserUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {

	@Rule
	public final Host.Servers servers = new Host.Servers();
	private final BandiService service = new BandiServiceImpl();
	private final XmlParserUtil parser = new XmlParserUtil();

	@Test
	public void fetchesObjectListAndBodyText() throws Exception {
		List<HashMap<String, String>> list = service.getServerObjectList(Constants.APP_VER_CHECK);
		assertEquals(1, list.size());
		assertEquals("1.2", list.get(0).get("aversion"));
		// getShortUrl is expected to return the whole response body, which must match the stub's
		// version file decoded as UTF-8.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/serviceVersion.xml")), "UTF-8"),
				service.getShortUrl(Constants.APP_VER_CHECK));
		assertNull(service.getErrorMessage());
	}

	@Test
	public void asyncStoresVersionListThenSendsMessageZero() throws Exception {
		List<Object> seen = new ArrayList<>();
		service.asyncServerObjects(new Handler() {
			public void handleMessage(Message msg) {
				seen.add(msg.what);
				seen.add(Constants.appVerList);
			}
		});
		// The handler captures message 0 together with the current Constants.appVerList, so the
		// list was already stored when the message was sent.
		Host.await(() -> !seen.isEmpty());
		assertEquals(0, seen.get(0));
		assertEquals("1.2", ((List<HashMap<String, String>>) seen.get(1)).get(0).get("aversion"));
	}

	@Test
	public void failedFetchGivesNoObjectsAndSaysWhy() {
		servers.stub.stop();
		assertTrue(service.getServerObjectList(Constants.APP_VER_CHECK).isEmpty());
		// Once the server is stopped, the fetch yields an empty list rather than null, and the
		// error message ends with the requested address.
		assertTrue(service.getErrorMessage().endsWith(Constants.APP_VER_CHECK));
		assertNull(service.getShortUrl("http://www.bookstore.example/none.xml"));
	}

	@Test
	public void parsesEachObjectWithNullForEmptyElements() {
		List<HashMap<String, String>> list = parser.getObjectList(
				"<objectList><object><aversion>1.2</aversion><note></note></object>"
				+ "<object><aversion>1.3</aversion></object></objectList>");
		assertEquals(2, list.size());
		assertEquals("1.2", list.get(0).get("aversion"));
		// An empty element still adds its key, mapped to null rather than an empty string.
		assertTrue(list.get(0).containsKey("note"));
		assertNull(list.get(0).get("note"));
		assertEquals("1.3", list.get(1).get("aversion"));
	}

	@Test
	public void malformedDocumentKeepsObjectsCompletedBeforeTheFault() {
		List<HashMap<String, String>> list = parser.getObjectList(
				"<objectList><object><a>1</a></object><object><a>2</a></objec></objectList>");
		// The second object's closing tag is misspelled, so only the first completed object
		// survives the failed parse.
		assertEquals(1, list.size());
		assertEquals("1", list.get(0).get("a"));
	}

	@Test
	public void getObjectGivesOneFlatMap() {
		HashMap<String, String> map = parser.getObject(
				"<objectList><object><a>1</a><b>2</b></object><object><a>3</a></object></objectList>");
		assertEquals(2, map.size());
		// Later objects overwrite earlier keys: a becomes 3 from the second object while b keeps
		// 2, giving two entries.
		assertEquals("3", map.get("a"));
		assertEquals("2", map.get("b"));
	}
}
