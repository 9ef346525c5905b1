package netlib.model;

/**
 * 混淆时需要保留的类实现这个接口
 */
public interface KeepFromObscure {
    
}
