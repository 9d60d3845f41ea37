/*
 * Holds the parsed level response: a success flag and message, the current level, stars and
 * expCoin values, and a list of LevelSetting rows. All are mapped from named JSON keys and can be
 * replaced through setters. Every value, including counts and points, is a String, so callers
 * parse numbers themselves and must handle null when a key is missing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelSettings {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null and stays null when the response has no levelSettings key, so callers should
     * check it before iterating.
     */
    @SerializedName("levelSettings")
    @Expose
    private List<LevelSetting> levelSettings = null;
    @SerializedName("currentLevel")
    @Expose
    private String currentLevel;
    @SerializedName("stars")
    @Expose
    private String stars;
    /**
     * The keys at this level are camelCase, while LevelSetting below uses snake_case keys such as
     * exp_points. A renamed key must match the server spelling exactly, or the field silently
     * stays null.
     */
    @SerializedName("expCoin")
    @Expose
    private String expCoin;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LevelSetting> getLevelSettings() {
        return levelSettings;
    }

    public void setLevelSettings(List<LevelSetting> levelSettings) {
        this.levelSettings = levelSettings;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getExpCoin() {
        return expCoin;
    }

    public void setExpCoin(String expCoin) {
        this.expCoin = expCoin;
    }
    /**
     * One rule row: a category with a translated label, accumulation and criteria text, exp_points
     * and max_exp_points_day values, and server timestamps. It is declared as an inner, non-static
     * class, so code outside parsing must create it through a LevelSettings instance, for example
     * settings.new LevelSetting().
     */
    public class LevelSetting {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("category")
        @Expose
        private String category;
        /**
         * This field and its accessors keep the underscore spelling of the key, unlike the
         * camelCase names used for the other snake_case keys.
         */
        @SerializedName("category_translated")
        @Expose
        private String category_translated;

        @SerializedName("accumulation")
        @Expose
        private String accumulation;
        @SerializedName("criteria")
        @Expose
        private String criteria;
        @SerializedName("exp_points")
        @Expose
        private String expPoints;
        @SerializedName("max_exp_points_day")
        @Expose
        private String maxExpPointsDay;
        /**
         * Timestamps stay as raw strings; no date parsing happens in this class.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public String getCategory_translated() {
            return category_translated;
        }

        public void setCategory_translated(String category_translated) {
            this.category_translated = category_translated;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getAccumulation() {
            return accumulation;
        }

        public void setAccumulation(String accumulation) {
            this.accumulation = accumulation;
        }

        public String getCriteria() {
            return criteria;
        }

        public void setCriteria(String criteria) {
            this.criteria = criteria;
        }

        public String getExpPoints() {
            return expPoints;
        }

        public void setExpPoints(String expPoints) {
            this.expPoints = expPoints;
        }

        public String getMaxExpPointsDay() {
            return maxExpPointsDay;
        }

        public void setMaxExpPointsDay(String maxExpPointsDay) {
            this.maxExpPointsDay = maxExpPointsDay;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }
}
