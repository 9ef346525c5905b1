package cn.sharesdk.kakao.story;

public class KakaoStory {
}
