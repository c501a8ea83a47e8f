/*
 * Tests for the history store behind the DbHelper singleton: insertion order, the ten-row cap,
 * deletion by row, and the null returned for an empty table.
 */
package com.brinedor.translate.cn.db;

import com.brinedor.translate.cn.bean.Historybean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * History keeps the ten newest translations, newest first, and deletes by id.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * The singleton's table is shared across tests, so every test ends by emptying it.
     */
    @After
    public void empty() {
        DbHelper.getInstance().removeAll();
    }

    @Test
    public void keepsTheTenNewestNewestFirst() {
        // Eleven inserts against a cap of ten: "text 1", the oldest, is dropped, leaving "text 11"
        // at index 0 down to "text 2" at index 9.
        for (int i = 1; i <= 11; i++)
            DbHelper.getInstance().addData(item("text " + i));
        List<Historybean> list = DbHelper.getInstance().findAll();
        assertEquals(10, list.size());
        assertEquals("text 11", list.get(0).getFromText());
        assertEquals("text 2", list.get(9).getFromText());
    }

    @Test
    public void removesOnlyTheGivenRowAndFindsNothingWhenEmpty() {
        // An empty history is null rather than an empty list.
        assertNull(DbHelper.getInstance().findAll());
        DbHelper.getInstance().addData(item("a"));
        DbHelper.getInstance().addData(item("b"));
        // The list is newest first, so index 1 is "a", and only "b" remains afterwards.
        DbHelper.getInstance().removeData(DbHelper.getInstance().findAll().get(1));
        List<Historybean> list = DbHelper.getInstance().findAll();
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).getFromText());
    }

    /**
     * Both texts are set to the same value; only the source text is asserted.
     */
    private static Historybean item(String text) {
        Historybean bean = new Historybean();
        bean.setFromText(text);
        bean.setToText(text);
        return bean;
    }
}
