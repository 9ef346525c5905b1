package com.pridania.secretchat.common.constants;

/**常量声明
 * 1.使用时用简洁的词语再加一些参数说明拼接<BR/>*/
@SuppressWarnings({"unused"})
public interface Constant {



}
