/*
 * Wraps one Gson instance whose only customization is a deserializer for MessageFragment. When
 * Gson meets a value declared as MessageFragment, including list elements and nested section
 * lists, readFragment reads its fragmentType and deserializes it as the matching concrete class.
 * getDefault and getInstance share one lazily built instance.
 */
package com.freshchat.consumer.sdk.events;

import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Writes objects as JSON and reads them back; a message fragment is read back as the subclass its
 * fragmentType names.
 */
public class JsonSerializer {

    /**
     * Every subclass that must read back needs an entry here; readFragment compares fragmentType
     * against these simple names in list order.
     */
    private static final List<Class<? extends MessageFragment>> FRAGMENT_CLASSES = Arrays.asList(
            QuickReplyButtonFragment.class, MultiSelectCheckedButtonFragment.class,
            CallbackButtonFragment.class, CarouselCardDefaultFragment.class);

    private static JsonSerializer instance;

    private final Gson gson;

    public static class JsonSerializerConfig {
        final GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(MessageFragment.class,
                (JsonDeserializer<MessageFragment>) JsonSerializer::readFragment);
    }

    public JsonSerializer(JsonSerializerConfig config) {
        gson = config.gsonBuilder.create();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized JsonSerializer getDefault() {
        if (instance == null) {
            instance = new JsonSerializer(new JsonSerializerConfig());
        }
        return instance;
    }

    public static JsonSerializer getInstance() {
        return getDefault();
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    private static MessageFragment readFragment(JsonElement json, Type type, JsonDeserializationContext context) {
        // A JSON object without fragmentType makes get return null, so getAsString throws a
        // NullPointerException instead of the JsonParseException below.
        final String fragmentType = json.getAsJsonObject().get("fragmentType").getAsString();
        for (Class<? extends MessageFragment> fragmentClass : FRAGMENT_CLASSES) {
            if (fragmentClass.getSimpleName().equals(fragmentType)) {
                // Deserializing as the concrete class does not reach this deserializer again,
                // since it is registered for MessageFragment only. Nested MessageFragment values
                // inside that class do reach it.
                return context.deserialize(json, fragmentClass);
            }
        }
        throw new JsonParseException("Unknown message fragment type: " + fragmentType);
    }
}
