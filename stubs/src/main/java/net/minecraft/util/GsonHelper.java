// Stand-in for Minecraft: only what the mod calls.
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;

public class GsonHelper {
	public static <T> T fromJson(Gson gson, Reader reader, TypeToken<T> type) {
		return gson.fromJson(reader, type);
	}
}
