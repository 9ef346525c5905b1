/*
 * Holds two text flags and a nested NewUserGiftModel, each with a toString that prints every
 * field.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class NewUserBenefit extends BaseModel {
    public String isGetHalf;
    public String isGetDone;


    public NewUserGiftModel data;

    /**
     * Concatenates data as it is, like the other fields.
     */
    @Override
    public String toString() {
        // Adds super.toString() after the closing brace so the BaseModel output follows; a null
        // data prints as null.
        return "NewUserBenefit{" +
                "data=" + data +
                ", isGetHalf='" + isGetHalf + '\'' +
                ", isGetDone='" + isGetDone + '\'' +
                "} " + super.toString();
    }

    /**
     * Inner non-static class, so creating one needs an enclosing NewUserBenefit instance; its four
     * values are public text fields.
     */
    public class NewUserGiftModel {
        public String personaliseCount;
        public String isAddFri;
        public String isAddDynamic;
        public String isAddSafeQuestion;

        @Override
        public String toString() {
            return "NewUserGiftModel{" +
                    "personaliseCount='" + personaliseCount + '\'' +
                    ", isAddFri='" + isAddFri + '\'' +
                    ", isAddDynamic='" + isAddDynamic + '\'' +
                    ", isAddSafeQuestion='" + isAddSafeQuestion + '\'' +
                    '}';
        }
    }
}
