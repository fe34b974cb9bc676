/*
 * Checks app logic without screens: reading the Label1 text from a translation page, turning a
 * flat update XML into a map, and DBHelper's history and favourites.
 */
package com.dorvanor.app_translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.dao.MyUtil;
import com.dorvanor.app_translator.dao.ParseXmlService;
import com.dorvanor.app_translator.entity.Item;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void translationPageGivesTheLabelText() {
		assertEquals("谢谢", MyUtil.getContent("<html><head><title>t</title></head><body><form>"
				+ "<span id=\"Label1\">谢谢</span><input/></form></body></html>"));
	}

	@Test
	public void xmlGivesEachElementUnderTheRootAndNothingElse() throws Exception {
		HashMap<String, String> map = new ParseXmlService().parseXml(TranslatorNew.loadXMLFromString(
				"<?xml version=\"1.0\"?>\n<update>\n  <version>3</version>\n  <url>http://x/a.apk</url>\n</update>"));
		assertEquals(2, map.size());
		assertEquals("3", map.get("version"));
		assertEquals("http://x/a.apk", map.get("url"));
	}

	@Test
	public void databaseKeepsHistoryFavouritesOnceAndTheDirection() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.addItem(new Item(true, false, "你好", "a"));
		db.addItem(new Item(false, false, "你好", "a"));
		List<Item> history = db.getAllHistory();
		// History keeps both rows even though the text is the same, in insertion order and each
		// with its own direction.
		assertEquals(2, history.size());
		assertTrue(history.get(0).getIsChToUG());
		assertFalse(history.get(1).getIsChToUG());

		db.addFavoriteItem(new Item(true, false, "你好", "a"));
		db.addFavoriteItem(new Item(false, false, "你好", "b"));
		db.addFavoriteItem(new Item(false, false, "您好", "c"));
		// Three adds leave two favourites: the second shares the first's text, while the third has
		// different text.
		assertEquals(2, db.getAllFavorites().size());
		assertTrue(db.isAdded("你好"));
		// isAdded matches the whole text, not a prefix.
		assertFalse(db.isAdded("你"));

		db.deleteAll();
		assertEquals(0, db.getAllHistory().size());
		assertEquals(0, db.getAllFavorites().size());

		db.addFavoriteItem(new Item(true, false, "你好", "a"));
		// Upgrading from version 1 to 2 leaves no favourites.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertEquals(0, db.getAllFavorites().size());
	}
}
