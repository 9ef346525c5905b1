/*
 * Adds no fields to BaseModel, only its own serialization version id.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class Model extends BaseModel{

    private static final long serialVersionUID = -1353063578734715779L;


}
