package com.welretra.lnyp.onekeyshare;

import com.mob.tools.FakeActivity;

/**
 * The page for editing a share before it is sent; here only its image entry is used.
 */
public class EditPageFakeActivity extends FakeActivity {
	/** An image of the share. */
	public static class ImageInfo {
	}
}
