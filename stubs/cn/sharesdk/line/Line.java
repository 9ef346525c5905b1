package cn.sharesdk.line;

public class Line {
}
