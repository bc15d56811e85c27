/*
 * Exercises StringRedisTemplate on keys under the prefix SAMPLE:DEMO: and logs every step. Each
 * method first deletes its own keys, then writes values and reads them back, so runs are
 * repeatable and the methods do not share keys. The value, list, set and hash operations each get
 * a separate method.
 */
package com.valdanix.zhsw.third.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.third.service.RedisDemoService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisDemoServiceImpl implements RedisDemoService {

	private static final Logger log = LoggerFactory.getLogger(RedisDemoServiceImpl.class);

	/**
	 * Shared prefix, giving keys such as SAMPLE:DEMO:value:3, SAMPLE:DEMO:list, SAMPLE:DEMO:set
	 * and SAMPLE:DEMO:hash.
	 */
	public static final String REDIS_KEY = "SAMPLE:DEMO:";

	@Autowired
	private StringRedisTemplate stringRedisTemplate;

	@Override
	public void valueOperations() {
		String key = REDIS_KEY + "value:";
		// KV 清空数据
		for (int i = 0; i < 5; i++) {
			// Deletes value:0 through value:4; the value:test key is not deleted here but is
			// overwritten below on each run.
			stringRedisTemplate.delete(key + i);
		}
		log.info("KV 清空数据");
		// KV 设置值
		String value = null;
		for (int i = 0; i < 5; i++) {
			log.info("KV 设值[key={},value={}]", key + i, i);
			// Values are stored as strings, so key value:2 holds "2".
			stringRedisTemplate.opsForValue().set(key + i, String.valueOf(i));
		}
		// KV 设置有效期
		stringRedisTemplate.opsForValue().set(key + "test", "有效期测试", 1, TimeUnit.MINUTES);
		// KV 取值
		for (int i = 0; i < 5; i++) {
			// get returns null for a key that is absent.
			value = stringRedisTemplate.opsForValue().get(key + i);
			log.info("KV 取值[key={},value={}]", key + i, value);
		}
	}

	@Override
	public void listOperations() {
		// list
		String key = REDIS_KEY + "list";
		// 清空数据
		stringRedisTemplate.delete(key);
		log.info("list 清空数据");
		// The key was just deleted, so this range is an empty list.
		List<String> list = stringRedisTemplate.opsForList().range(key, 0, -1);
		log.info("list数据：{}", JSONObject.toJSONString(list));
		// 插入队首
		Long result = stringRedisTemplate.opsForList().leftPushIfPresent(key, "测试");
		list = stringRedisTemplate.opsForList().range(key, 0, -1);
		// Because the key does not exist, leftPushIfPresent is a no-op that returns 0 and the list
		// stays empty; the tail push below behaves the same.
		log.info("如果key存在则插入到队首结果：{}，list数据：{}", result, JSONObject.toJSONString(list));
		// 插入队尾
		result = stringRedisTemplate.opsForList().rightPushIfPresent(key, "测试");
		list = stringRedisTemplate.opsForList().range(key, 0, -1);
		log.info("如果key存在则插入到队首，结果：{}， list数据：{}", result, JSONObject.toJSONString(list));
		// 插入队首
		for (int i = 0; i < 3; i++) {
			// Pushing 0, 1, 2 at the head builds [2,1,0].
			stringRedisTemplate.opsForList().leftPush(key, String.valueOf(i));
			log.info("list 插入队首，value={}", i);
			list = stringRedisTemplate.opsForList().range(key, 0, -1);
			log.info("list数据：{}", JSONObject.toJSONString(list));
		}
		// 插入队尾
		for (int i = 0; i < 3; i++) {
			// Appending 0, 1, 2 at the tail turns [2,1,0] into [2,1,0,0,1,2].
			stringRedisTemplate.opsForList().rightPush(key, String.valueOf(i));
			log.info("list 插入队尾，value={}", i);
			list = stringRedisTemplate.opsForList().range(key, 0, -1);
			log.info("list数据：{}", JSONObject.toJSONString(list));
		}
		// 插入队首
		result = stringRedisTemplate.opsForList().leftPushIfPresent(key, "测试1");
		// The key now exists, so the head push succeeds and returns the new length 7; the tail
		// push below returns 8.
		list = stringRedisTemplate.opsForList().range(key, 0, -1);
		log.info("如果key存在则插入到队首结果：{}，list数据：{}", result, JSONObject.toJSONString(list));
		// 插入队尾
		result = stringRedisTemplate.opsForList().rightPushIfPresent(key, "测试2");
		list = stringRedisTemplate.opsForList().range(key, 0, -1);
		log.info("如果key存在则插入到队首，结果：{}， list数据：{}", result, JSONObject.toJSONString(list));
	}

	@Override
	public void setOperations() {
		String key = REDIS_KEY + "set";
		// 清空数据
		stringRedisTemplate.delete(key);
		log.info("set 清空数据");
		// The set was just deleted, so members is empty.
		Set<String> list = stringRedisTemplate.opsForSet().members(key);
		log.info("set：{}", JSONObject.toJSONString(list));
		// 重复添加相同值，只有第一次成功
		Long result = null;
		for (int i = 0; i < 3; i++) {
			// add returns how many new members were added: 1 on the first pass and 0 on the next
			// two, leaving one member.
			result = stringRedisTemplate.opsForSet().add(key, "测试");
			list = stringRedisTemplate.opsForSet().members(key);
			log.info("结果：{}，set数据：{}", result, JSONObject.toJSONString(list));
		}
		log.info("------------------------------------------");
		// set 取值
		String value = null;
		for (int i = 0; i < 3; i++) {
			// pop removes and returns a random member; with one member, the first pop returns it
			// and the later pops return null on the empty set.
			value = stringRedisTemplate.opsForSet().pop(key);
			list = stringRedisTemplate.opsForSet().members(key);
			log.info("取值结果：{}，set数据：{}", value, JSONObject.toJSONString(list));
		}
	}

	@Override
	public void hashOperations() {
		String key = REDIS_KEY + "hash";
		// 清空数据
		stringRedisTemplate.delete(key);
		log.info("hash 清空数据");
		// 设置值
		String value = null;
		for (int i = 0; i < 5; i++) {
			log.info("hash 设值[key={},value={}]", key + i, i);
			// Field names repeat the full key, so field SAMPLE:DEMO:hash2 holds "2" inside hash
			// SAMPLE:DEMO:hash.
			stringRedisTemplate.opsForHash().put(key, key + i, String.valueOf(i));
		}
		log.info("------------------------------------------");
		// hash取值
		BoundHashOperations<String, String, String> ops = stringRedisTemplate.boundHashOps(key);
		for (int i = 0; i < 5; i++) {
			value = ops.get(key + i);
			log.info("hash 取值[key={},value={}]", key + i, value);
		}
	}
}
