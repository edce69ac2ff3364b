/*
 * Checks Result's text lookup: failure codes map to user-facing strings, a success code falls back
 * to its constant name, decode drops the RESULT_ prefix, and an expired success gets no
 * description.
 */
package com.cyvotia.app841674.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app841674.AppTestCase;

import org.junit.Test;

public class ResultTest extends AppTestCase {

    @Test
    public void failuresHaveTextOthersTheirName() {
        assertEquals("The server took too long to answer.", Result.getResultDescription(app(), Result.RESULT_FAIL_TIMEOUT));
        assertEquals("The feed could not be read.", Result.getResultDescription(app(), Result.RESULT_FAIL_BAD_FEED));
        assertEquals("RESULT_SUCCESS_CACHE", Result.getResultDescription(app(), Result.RESULT_SUCCESS_CACHE));
        assertEquals("FAIL", Result.decode(Result.RESULT_FAIL));
        assertNull(Result.getResultDescription(app(), Result.RESULT_SUCCESS_EXPIRED));
    }
}
