/*
 * Holds a goods name and id, lists of Childs and Reservationists records, a list of region
 * strings, and a Ufield block of per-field settings, all as serializable data. Values go in
 * through the setters and come out through the getters. The list getters and setters pass the same
 * ArrayList reference rather than a copy, so a caller that edits a returned list edits the model.
 * Every nested type also implements Serializable, so a populated instance can be written out as
 * one object graph together with its lists.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityModel implements Serializable, JsonParser {
    /**
     * Fixed version id, so serialized instances stay readable across builds as long as the class
     * shape stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stored by reference exactly as passed to setChilds; it is null until a setter runs, since no
     * field in this class is initialized.
     */
    private ArrayList<Childs> childs;
    private String goods_name;
    private String goods_id;
    /**
     * Same reference handling as childs: setReservationists stores the given list and
     * getReservationists returns it unchanged.
     */
    private ArrayList<Reservationists> reservationists;
    /**
     * Region entries are plain strings, unlike the typed Childs and Reservationists records.
     */
    private ArrayList<String> regions;
    /**
     * Typed as Ufield, though setUfield accepts an Object and casts it.
     */
    private Ufield ufield;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns the stored list itself, so adding or removing entries, or toggling a Childs check
     * flag through it, changes this model.
     */
    public ArrayList<Childs> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<Childs> childs) {
        this.childs = childs;
    }

    public ArrayList<Reservationists> getReservationists() {
        return reservationists;
    }

    public void setReservationists(ArrayList<Reservationists> reservationists) {
        this.reservationists = reservationists;
    }

    public ArrayList<String> getRegions() {
        return regions;
    }

    public void setRegions(ArrayList<String> regions) {
        this.regions = regions;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {

    }

    /**
     * Returns null until setUfield has stored a value.
     */
    public Ufield getUfield() {
        return ufield;
    }

    /**
     * The parameter is Object but the value is cast to Ufield. Passing a Ufield or null works,
     * while any other type throws ClassCastException at this call and leaves the previous value in
     * place.
     */
    public void setUfield(Object ufield) {
        this.ufield = (Ufield) ufield;
    }

    /**
     * One child record in which every attribute is held as a String, including age, birth_month
     * and is_default, so callers compare text rather than numbers or booleans.
     */
    public static class Childs implements Serializable {
        private String child_name;
        private String childs_id;
        private String school;
        private String birth_month;
        private String age;
        private String is_default;
        private String user_id;
        private String rm_id;
        private String grade;
        /**
         * Selection state that starts false for each new record; it is not transient, so it
         * survives serialization along with the other fields.
         */
        private boolean check = false;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getChild_name() {
            return child_name;
        }

        public void setChild_name(String child_name) {
            this.child_name = child_name;
        }

        /**
         * childs_id and user_id are stored as given; nothing here checks them against each other
         * or against the enclosing model.
         */
        public String getChilds_id() {
            return childs_id;
        }

        public void setChilds_id(String childs_id) {
            this.childs_id = childs_id;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getBirth_month() {
            return birth_month;
        }

        public void setBirth_month(String birth_month) {
            this.birth_month = birth_month;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRm_id() {
            return rm_id;
        }

        public void setRm_id(String rm_id) {
            this.rm_id = rm_id;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

    }

    /**
     * One Reservationists record with region, email, address and phone strings; region_id and
     * region_name are set separately, and nothing here keeps them consistent.
     */
    public static class Reservationists implements Serializable {
        private String region_name;
        private String email;
        private String address;
        private String region_id;
        private String is_default;
        private String user_id;
        private String phone_tel;
        private String linkman;
        private String phone_mob;
        private String rm_id;
        /**
         * Same pattern as Childs.check: a boolean that defaults to false and is serialized with
         * the record.
         */
        private boolean mark = false;

        public boolean isMark() {
            return mark;
        }

        public void setMark(boolean mark) {
            this.mark = mark;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPhone_tel() {
            return phone_tel;
        }

        public void setPhone_tel(String phone_tel) {
            this.phone_tel = phone_tel;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone_mob() {
            return phone_mob;
        }

        public void setPhone_mob(String phone_mob) {
            this.phone_mob = phone_mob;
        }

        public String getRm_id() {
            return rm_id;
        }

        public void setRm_id(String rm_id) {
            this.rm_id = rm_id;
        }
    }

    /**
     * Groups two boolean switches, a limit_join value kept as a String, and the Fields
     * descriptors.
     */
    public static class Ufield implements Serializable {
        private boolean setting;
        /**
         * Primitive booleans default to false, so an instance whose setters were never called
         * reports need_login as false.
         */
        private boolean need_login;
        private String limit_join;
        /**
         * Null until setFields is called, so callers reading descriptors through getFields need a
         * null check first.
         */
        private Fields fields;

        public boolean isSetting() {
            return setting;
        }

        public void setSetting(boolean setting) {
            this.setting = setting;
        }

        public boolean isNeed_login() {
            return need_login;
        }

        public void setNeed_login(boolean need_login) {
            this.need_login = need_login;
        }

        public String getLimit_join() {
            return limit_join;
        }

        public void setLimit_join(String limit_join) {
            this.limit_join = limit_join;
        }

        public Fields getFields() {
            return fields;
        }

        public void setFields(Fields fields) {
            this.fields = fields;
        }

        /**
         * Thirteen named slots, all of the same Child_name descriptor type: child_name, passport,
         * idcard, month, mobile, and field1 through field8. Each slot is independent, and a slot
         * that was never set stays null.
         */
        public static class Fields implements Serializable {
            private Child_name child_name;
            private Child_name passport;
            private Child_name idcard;
            private Child_name month;
            private Child_name mobile;
            private Child_name field1;
            private Child_name field2;
            private Child_name field3;
            private Child_name field4;
            private Child_name field5;
            private Child_name field6;
            private Child_name field7;
            private Child_name field8;

            public Child_name getChild_name() {
                return child_name;
            }

            public void setChild_name(Child_name child_name) {
                this.child_name = child_name;
            }

            public Child_name getPassport() {
                return passport;
            }

            public void setPassport(Child_name passport) {
                this.passport = passport;
            }

            public Child_name getIdcard() {
                return idcard;
            }

            public void setIdcard(Child_name idcard) {
                this.idcard = idcard;
            }

            public Child_name getMonth() {
                return month;
            }

            public void setMonth(Child_name month) {
                this.month = month;
            }

            public Child_name getMobile() {
                return mobile;
            }

            public void setMobile(Child_name mobile) {
                this.mobile = mobile;
            }

            /**
             * The numbered slots are plain accessors like the named ones above; nothing here ties
             * a number to a particular entry.
             */
            public Child_name getField1() {
                return field1;
            }

            public void setField1(Child_name field1) {
                this.field1 = field1;
            }

            public Child_name getField2() {
                return field2;
            }

            public void setField2(Child_name field2) {
                this.field2 = field2;
            }

            public Child_name getField3() {
                return field3;
            }

            public void setField3(Child_name field3) {
                this.field3 = field3;
            }

            public Child_name getField4() {
                return field4;
            }

            public void setField4(Child_name field4) {
                this.field4 = field4;
            }

            public Child_name getField5() {
                return field5;
            }

            public void setField5(Child_name field5) {
                this.field5 = field5;
            }

            public Child_name getField6() {
                return field6;
            }

            public void setField6(Child_name field6) {
                this.field6 = field6;
            }

            public Child_name getField7() {
                return field7;
            }

            public void setField7(Child_name field7) {
                this.field7 = field7;
            }

            public Child_name getField8() {
                return field8;
            }

            public void setField8(Child_name field8) {
                this.field8 = field8;
            }
        }

        /**
         * Despite its name, this is the descriptor type shared by every Fields slot: a required
         * flag, plus type, rule and name held as strings.
         */
        public static class Child_name implements Serializable {
            /**
             * Defaults to false, so a descriptor built without calling setRequired counts as not
             * required.
             */
            private boolean required;
            private String type;
            private String rule;
            private String name;

            public boolean isRequired() {
                return required;
            }

            public void setRequired(boolean required) {
                this.required = required;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Returned as the raw string; nothing in this class parses or applies the rule.
             */
            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            /**
             * Plain accessor; a descriptor created without calling setName returns null here.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
