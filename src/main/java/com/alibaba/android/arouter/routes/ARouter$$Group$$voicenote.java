/*
 * Fills ARouter's route table for group "voicenote" with three activity routes, keyed by path,
 * each with a lower-cased copy of the path in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.baidu.duer.oversea.voicenote.VoiceNoteDetailActivity;
import com.baidu.duer.oversea.voicenote.VoiceNoteListActivity;
import com.baidu.duer.oversea.voicenote.VoiceNoteRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$voicenote implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the detail route records parameter types. Its map lists the extras asrRes, noteId,
    // noteTitle and pcmRes, all with the same type code 8, and is filled in the initializer of an
    // anonymous HashMap subclass.
    atlas.put("/voicenote/VoiceNoteDetailActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceNoteDetailActivity.class, "/voicenote/voicenotedetailactivity", "voicenote", new HashMap<String, Integer>() {{put("asrRes", 8); put("noteId", 8); put("noteTitle", 8); put("pcmRes", 8); }}, -1, -2147483648));
    atlas.put("/voicenote/VoiceNoteListActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceNoteListActivity.class, "/voicenote/voicenotelistactivity", "voicenote", null, -1, -2147483648));
    atlas.put("/voicenote/VoiceNoteRecordActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceNoteRecordActivity.class, "/voicenote/voicenoterecordactivity", "voicenote", null, -1, -2147483648));
  }
}
