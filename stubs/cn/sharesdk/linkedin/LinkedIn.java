package cn.sharesdk.linkedin;

public class LinkedIn {
}
