/*
 * Describes a guidance card in a feed: category, token and id, plus a card item whose main entity
 * carries titles, links, icons, images, hints and a meta block. That meta block holds user
 * profiles, descriptions, feature and query words, devices, a button and finish behaviors. Every
 * nested holder implements Serializable and has only public fields. Validity depends only on the
 * main entity being present.
 */
package com.baidu.duer.superapp.core.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGuidanceInfo extends FeedItemData {

    /**
     * EntityMeta.finishBehaviors stores plain strings rather than these constants, so any mapping
     * between the two is done outside this class.
     */
    public enum FinishBehavior {
        SHOW_RESULT_DIALOG, DELETE_CARD, RELOAD_FEED
    }

    public String cardCategory;
    public String token;
    public String cardId;
    public CardItem cardItem;

    /**
     * Invalid when there is no card item or the item has no main entity. A null category, token,
     * id or any other field does not count.
     */
    @Override
    public boolean isInvalid() {
        return cardItem == null || cardItem.mainEntity == null;
    }

    public static class Background implements Serializable {
        public ImageStructure imageData;
    }

    public static class ImageStructure implements Serializable {
        public String src;
        /**
         * Image sizes are strings, not numbers, so readers must parse them before doing
         * arithmetic.
         */
        public String width;
        public String height;
    }

    public static class FeatureData implements Serializable {
        public ImageStructure icon;
        public String clickUrl;
        public String featureWord;
    }

    public static class DescriptionData implements Serializable {
        public List<String> familyTypeList;
        public String description;
        public String displayUrl;
    }

    public static class UserProfileData implements Serializable {
        public String familyType;
        public String familyTypeName;
        public ImageStructure icon;
    }

    public static class EntityMeta implements Serializable {
        public List<UserProfileData> userProfiles;
        public List<DescriptionData> userProfilesDescription;
        public List<FeatureData> featureWords;
        public List<FeatureData> queryWords;
        public List<FeatureData> deviceList;
        public FeatureData button;
        public String featureTip;
        public String clickImageUrl;
        public List<String> finishBehaviors;
    }

    public static class GuidanceEntity implements Serializable {
        public String source;
        public String detailUrl;
        public String resourceId;
        public String resourceType;
        public String title;
        public String subtitle;
        public String clickUrl;
        public Background background;
        public EntityMeta entityMeta;
        public ArrayList<String> hints;
        public String category;
        public ImageStructure icon;
        public String brief;
        public List<ImageStructure> images;
    }

    /**
     * Pairs a template name with the entity to render; mainEntity is the only field isInvalid
     * checks.
     */
    public static class CardItem implements Serializable {
        public String templateName;
        public GuidanceEntity mainEntity;
    }
}
