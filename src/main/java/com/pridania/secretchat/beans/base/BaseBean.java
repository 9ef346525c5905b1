package com.pridania.secretchat.beans.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
