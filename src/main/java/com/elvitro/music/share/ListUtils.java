/*
 * Treats a null list and a zero-size list alike as empty.
 */
package com.elvitro.music.share;

import java.util.List;

public class ListUtils {
	public static boolean isEmpty(List list) {
		if(list == null || list.size() == 0) {
			return true;
		}
		return false;
	}
}
