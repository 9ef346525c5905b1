package cn.sharesdk.kakao.talk;

public class KakaoTalk {
}
