/*
 * Carries a search response as a numeric code, a status string and a list of result groups. Each
 * group, a DataBean, has a title and a list of ElementsBean hits, and each hit holds an image, a
 * key, a title and an infos list. The nested classes are static, so they can be created without an
 * outer instance. None of the three classes overrides toString, so printing one shows only the
 * default identity form.
 */
package com.dalravan.vod.ebonylifetv.models;

import java.util.List;

public class SearchResult {

    /**
     * A plain int, so a response without a code reads 0.
     */
    private int code;
    private String status;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private List<ElementsBean> elements;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        public static class ElementsBean {

            private String image;
            private String key;
            private String title;
            /**
             * A wildcard list: entries can only be read as Object, and the setter accepts a list
             * of any element type.
             */
            private List<?> infos;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<?> getInfos() {
                return infos;
            }

            public void setInfos(List<?> infos) {
                this.infos = infos;
            }
        }
    }
}
